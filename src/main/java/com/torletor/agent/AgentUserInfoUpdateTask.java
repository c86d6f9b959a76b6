/*
 * Runnable that asks the agent of the stored type to refresh user info, picking the untyped or
 * typed call by the stored info type.
 */
package com.torletor.agent;

import com.torletor.platform.base.SocialPlatform;

public class AgentUserInfoUpdateTask implements Runnable {
    public final int val$type;
    public final int val$infoType;

    public AgentUserInfoUpdateTask(SocialAgentManager societyHolder, int type, int infoType) {
        this.val$type = type;
        this.val$infoType = infoType;
    }

    @Override
    public void run() {
        SocialPlatform agent = SocialAgentManager.getInstance().getAgent(val$type);
        if (agent != null) {
            // Zero selects the untyped call with DefaultUserInfoCallback; any other value, such as
            // 2, is passed on with TypedUserInfoCallback.
            if (val$infoType == 0)
                agent.updateUserInfo(new DefaultUserInfoCallback(AgentUserInfoUpdateTask.this));
            else
                agent.updateUserInfo(new TypedUserInfoCallback(AgentUserInfoUpdateTask.this), val$infoType);
        }
    }
}
