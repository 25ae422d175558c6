/*
 * Stand-in for the Pangle ads SDK's ad request; keeps the code id and the reward, the other
 * settings have no effect here.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final String rewardName;
    private final int rewardAmount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private String codeId;
        private String rewardName;
        private int rewardAmount;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        /**
         * Like the five setters below, this drops its value and returns the builder, whereas
         * Pangle's Builder keeps each one for matching AdSlot getters such as isSupportDeepLink
         * and getAdCount.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
