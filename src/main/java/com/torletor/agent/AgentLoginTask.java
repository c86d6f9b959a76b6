/*
 * Runnable that finds the agent of the stored type via the SocialAgentManager singleton and starts
 * a login reporting to AgentLoginCallback; an unregistered type does nothing.
 */
package com.torletor.agent;

import com.torletor.platform.base.SocialPlatform;

public class AgentLoginTask implements Runnable {
    public final int val$type;

    public AgentLoginTask(SocialAgentManager societyHolder, int type) {
        this.val$type = type;
    }

    @Override
    public void run() {
        SocialPlatform agent = SocialAgentManager.getInstance().getAgent(val$type);
        if (agent != null)
            agent.login(new AgentLoginCallback(this));
    }
}
