/*
 * Wraps another output stream and pushes each written byte through Base64Codec in fixed-size
 * groups, encoding or decoding according to encodeMode, or passing bytes straight through when
 * skipEncoding is set. Both write overloads lead into write(int), which fills buffer up to
 * bufferSize before handing the group to the codec. close flushes any partial group before it
 * closes the wrapped stream.
 */
package cn.syrotor.tao.util;

import java.io.FilterOutputStream;
import java.io.IOException;

public final class Base64OutputStream extends FilterOutputStream {

    private boolean encodeMode;
    private byte[] buffer;
    private int bufferPos;
    private int bufferSize;
    private boolean breakLines;
    private int lineLength;
    private byte[] alphabet;
    private int options;
    private byte[] decodabet;
    private boolean skipEncoding;

    @Override
    public final void close()
            throws IOException {

        // A partial group is flushed only when encoding. Bytes left over while decoding mean the
        // input ended mid-group, so close throws before the wrapped stream is closed.
        if (this.bufferPos > 0)

            if (this.encodeMode) {
                byte[] b = Base64Codec.encode4to3(this.alphabet, this.buffer, this.bufferPos, this.options);
                this.out.write(b);
                this.bufferPos = 0;
            } else
                throw new IOException("Base64 input not properly padded.");
        super.close();

        this.buffer = null;
        this.out = null;
    }

    @Override
    public final void write(int theByte)
            throws IOException {
        if (this.skipEncoding) {
            this.out.write(theByte);
        } else if (this.encodeMode) {
            this.buffer[(this.bufferPos++)] = (byte) theByte;
            if (this.bufferPos >= this.bufferSize) {
                this.out.write(Base64Codec.encode4to3(this.alphabet, this.buffer, this.bufferSize, this.options));
                // Each full group adds 4 to lineLength, so with breakLines set a newline byte (10)
                // follows every 19th group (19 × 4 = 76).
                this.lineLength += 4;
                if ((this.breakLines) && (this.lineLength >= 76)) {
                    this.out.write(10);
                    this.lineLength = 0;
                }
                this.bufferPos = 0;
            }
        } else if (this.decodabet[(theByte & 0x7F)] > -5) {
            this.buffer[(this.bufferPos++)] = (byte) theByte;
            if (this.bufferPos >= this.bufferSize) {
                int len = Base64Codec.decode4to3(this.buffer, this.alphabet, this.options);
                this.out.write(this.alphabet, 0, len);
                this.bufferPos = 0;
            }
        } else if (this.decodabet[(theByte & 0x7F)] != -5) {
            throw new IOException("Invalid character in Base64 data.");
        }
    }

    @Override
    public final void write(byte[] theBytes, int off, int len)
            throws IOException {
        if (this.skipEncoding) {
            this.out.write(theBytes, off, len);
        } else
            for (int i = 0; i < len; i++)
                write(theBytes[(off + i)]);
    }

    protected Base64OutputStream() {
        super(null);
    }
}
