// Stand-in for TIS-3D's pipe: each side is ready once it has waited one casing step.
package li.cil.tis3d.common.machine;

import java.util.function.Supplier;

import li.cil.tis3d.api.machine.Pipe;
import li.cil.tis3d.api.machine.Port;
import li.cil.tis3d.api.module.Module;

public class PipeImpl implements Pipe {
    private static final int IDLE = 0, WAITING = 1, READY = 2;
    private final Port port;
    // The module that writes into this pipe; null where the neighbour writes.
    private final Supplier<Module> writer;
    private int writeState, readState;
    private short value;
    // Set by read(); until the next step, cancels are ignored.
    private boolean transferred;

    public PipeImpl(Port port, Supplier<Module> writer) {
        this.port = port;
        this.writer = writer;
    }

    @Override
    public void beginWrite(short value) {
        if (writeState != IDLE) {
            throw new IllegalStateException("Write already under way");
        }
        this.value = value;
        writeState = WAITING;
    }

    @Override
    public void cancelWrite() {
        if (!transferred) {
            writeState = IDLE;
            readState = Math.min(readState, WAITING);
        }
    }

    @Override
    public boolean isWriting() {
        return writeState != IDLE;
    }

    @Override
    public void beginRead() {
        if (readState != IDLE) {
            throw new IllegalStateException("Read already under way");
        }
        readState = WAITING;
    }

    @Override
    public void cancelRead() {
        if (!transferred) {
            readState = IDLE;
            writeState = Math.min(writeState, WAITING);
        }
    }

    @Override
    public boolean isReading() {
        return readState != IDLE;
    }

    @Override
    public boolean canTransfer() {
        return !transferred && writeState == READY && readState == READY;
    }

    @Override
    public short read() {
        if (!canTransfer()) {
            throw new IllegalStateException("No value to transfer");
        }
        transferred = true;
        if (writer.get() != null) {
            writer.get().onBeforeWriteComplete(port);
        }
        return value;
    }

    public void step() {
        if (transferred) {
            transferred = false;
            writeState = readState = IDLE;
            if (writer.get() != null) {
                writer.get().onWriteComplete(port);
            }
        } else {
            writeState = writeState == IDLE ? IDLE : READY;
            readState = readState == IDLE ? IDLE : READY;
        }
    }
}
