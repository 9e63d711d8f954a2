package lib.upload.core.base.traffic;

/**
 * Bytes an app uid sent and received.
 */
public class TrafficInfo {
    public long txBytes;
    public long rxBytes;

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }
}
