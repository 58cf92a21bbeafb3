/*
 * Immutable record of interference seen on one Wi-Fi channel: its frequency band, channel number
 * and power.
 */
package dji.common.airlink;

public class WifiChannelInterference {
    private WiFiFrequencyBand band;
    private int channel;
    private int power;

    /**
     * Note the argument order: power comes before channel.
     */
    public WifiChannelInterference(WiFiFrequencyBand band, int power, int channel) {
        this.band = band;
        this.power = power;
        this.channel = channel;
    }

    public WiFiFrequencyBand getBand() {
        return this.band;
    }

    public int getChannel() {
        return this.channel;
    }

    public int getPower() {
        return this.power;
    }
}
