package cc.sellarix.tisadvanced.module.radio;

/**
 * One value and the radio that sent it.
 */
public class RadioPacket {
    private final RadioReceiver source;
    private final short data;

    public RadioPacket(RadioReceiver source, short data) {
        this.source = source;
        this.data = data;
    }

    public RadioReceiver getSource() {
        return source;
    }

    public short getData() {
        return data;
    }
}
