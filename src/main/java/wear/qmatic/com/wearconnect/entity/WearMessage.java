package wear.qmatic.com.wearconnect.entity;

/**
 * Queue figures sent by the page: the current queue and the limits set for it.
 */
public class WearMessage {
    /**
     * Kept as the strings the page sent; no number parsing happens here.
     */
    public String queueSize;
    public String waitingTime;
    public String maxNoWaitingCustomers;
    public String maxWaitingTime;
    public boolean showQueueInfo;
    public boolean enabled;
}
