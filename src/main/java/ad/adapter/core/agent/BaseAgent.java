package ad.adapter.core.agent;

/**
 * An adapter's agent for one kind of ad (see BaseAdAdapter): the vivo adapter routes by itself and has none.
 */
public abstract class BaseAgent {
    public abstract void clearTimeOutAd(String requestId);
}
