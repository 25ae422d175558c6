/*
 * users starts empty, so a reply without users yields an empty list.
 */
package com.alritra.alonesdk.internal.data.info;

import java.util.ArrayList;
import java.util.List;

public class UserListInfo {
    public List<LoginInfo> users = new ArrayList<>();
}
