/*
 * Runnable that looks up the agent of the stored type through the SocialAgentManager singleton and
 * starts a login on the stored channel, reporting to AgentIdLoginCallback.
 */
package com.torletor.agent;

import com.torletor.platform.base.SocialPlatform;

public class AgentIdLoginTask implements Runnable {
    public final int val$type;
    public final int val$loginChannel;

    public AgentIdLoginTask(SocialAgentManager societyHolder, int type, int loginChannel) {
        this.val$type = type;
        this.val$loginChannel = loginChannel;
    }

    @Override
    public void run() {
        SocialPlatform agent = SocialAgentManager.getInstance().getAgent(val$type);
        // When no agent of that type is registered, nothing happens and no callback fires.
        if (agent != null) {
            agent.login(val$loginChannel, new AgentIdLoginCallback(this));
        }
    }
}
