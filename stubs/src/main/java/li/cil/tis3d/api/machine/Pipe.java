// Stand-in for TIS-3D's Pipe: carries one value from a writer to a reader.
package li.cil.tis3d.api.machine;

public interface Pipe {
    void beginWrite(short value);

    void cancelWrite();

    boolean isWriting();

    void beginRead();

    void cancelRead();

    boolean isReading();

    boolean canTransfer();

    short read();
}
