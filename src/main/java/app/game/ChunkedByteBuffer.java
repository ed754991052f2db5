package app.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A chunked byte buffer to write (and only) to a stream.
 */
public final class ChunkedByteBuffer extends ByteSinkBase
{
    /** The size for every buffer. */
    private static final int BUFFER_SIZE = 16384;

    /** The buffer pool. */
    private static ObjectPool<byte[]> bufferPool =
            new ObjectPool<byte[]>()
            {
        @Override
        protected byte[] create() {
            return new byte[BUFFER_SIZE];
        }
    };

    /** The first buffer. */
    private byte[] firstBuffer = new byte[BUFFER_SIZE];

    /** A character buffer. */
    private char[] charBuffer = new char[BUFFER_SIZE];

    /** The list of buffers of size BUFFER_SIZE. */
    private ArrayList chunks = new ArrayList();

    /** A text buffer. */
    private TextBuffer counter = new TextBuffer();

    /**
     * The current writing position. <br/>
     * A chunk of -1 means the first buffer, otherwise the chunk is an
     * index into the list of chunks.
     */
    private final Position writePos = new Position();

    /**
     * The current end position, i.e. the content length. <br/>
     * Uses the same chunk/offset form as the writing position.
     */
    private final Position endPos = new Position();

    /** @see Object#Object() */
    public ChunkedByteBuffer()
    {
        reset();
    }

    /**
     * Resets this object by putting the buffers back to the pool.
     */
    private void reset()
    {
        writePos.chunk = -1; writePos.offset = 0;
        endPos.chunk= -1; endPos.offset = 0;
        ObjectPool<byte[]> pool = bufferPool;
        for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = (byte[]) chunks.get(i);
            // Chunks go back to the pool only while it holds at most 640 free buffers; the rest
            // are left to the garbage collector. firstBuffer is never pooled.
            if (pool.freeItems.size() <= 640)
                pool.freeItems.add(chunk);
        }
        chunks.clear();
    }

    @Override
    public int getPosition()
    {
        // Shifting left by 14 multiplies by 16384, so this must change if BUFFER_SIZE does. Chunk
        // -1 maps to 0. For example, chunk 1 at offset 100 gives 2*16384+100 = 32868.
        return ((writePos.chunk + 1) << 14) + writePos.offset;
    }

    @Override
    public void setPosition(final int position)
    {
        // This inverts getPosition, so 32868 gives chunk 1 at offset 100. A multiple of
        // BUFFER_SIZE lands on offset 0 of the next chunk.
        writePos.chunk = position / BUFFER_SIZE - 1;
        writePos.offset = position % BUFFER_SIZE;
    }

    @Override
    public int getEnd()
    {
        return ((endPos.chunk + 1) << 14) + endPos.offset;
    }

    @Override
    public void write(final byte[] b)
    {
        write(b, 0, b.length);
    }

    @Override
    public void write(final byte[] b, final int off, final int len)
    {
        int toCopy, i = off, n = len;
        byte[] bufferB;
        Position writeP = writePos;
        while (n > 0)
        {
            bufferB = writeP.chunk < 0 ? firstBuffer : (byte[])
                    chunks.get(writeP.chunk);
            // Copies at most the room left in the current chunk. advance then moves to the next
            // chunk once this one is full.
            toCopy = Math.min(bufferB.length - writeP.offset, n);
            System.arraycopy(b, i, bufferB, writeP.offset, toCopy);
            writeP.offset += toCopy;

            if (writeP.offset > BUFFER_SIZE)
                throw new IllegalArgumentException("something is wrong");
            
            n -= toCopy;
            i += toCopy;
            advance();
        }
    }

    @Override
    public void write(final int b)
    {
        byte[] bufferB = writePos.chunk < 0 ? firstBuffer : (byte[])
                chunks.get(writePos.chunk);
        bufferB[writePos.offset ++] = (byte) b;
        advance();
    }

    /**
     * Updates the end position after a write and moves on to the next
     * chunk when the current one is full.
     */
    private void advance()
    {
        // Overwriting inside existing content leaves the end where it is. A full chunk here
        // already has a successor, so only the position moves.
        if (((writePos.chunk + 1) << 14) + writePos.offset
                < ((endPos.chunk + 1) << 14) + endPos.offset)
        {
            if (writePos.offset == BUFFER_SIZE)
                writePos.advanceChunk();
            return;
        }
        endPos.chunk = writePos.chunk;
        endPos.offset = writePos.offset;

        // A new chunk is acquired as soon as one fills, so the write position always names an
        // existing buffer. Exactly 16384 bytes leaves one empty extra chunk.
        if (endPos.offset < BUFFER_SIZE) // still in current chunk
        {
            return;
        }
        chunks.add(bufferPool.acquire());
        endPos.advanceChunk();
        writePos.chunk = endPos.chunk;
        writePos.offset = endPos.offset;
    }

    /**
     * Writes all available bytes into the specified output stream.
     * @param stream The output stream.
     * @throws IOException I/O error occurred.
     * @return The number of bytes written to the output stream.
     */
    @Override
    public int writeTo(final ByteArrayOutputStream stream) throws IOException
    {
        int writeLen;
        byte[] buffer;
        int totalLen = 0;

        // i = -1 is firstBuffer. Chunks before endPos.chunk are full, and the last one holds
        // endPos.offset bytes. Output always starts at byte 0, whatever the write position, and
        // the returned count equals getEnd().
        for (int i = -1; i < chunks.size(); i ++) {
            buffer = i < 0 ? firstBuffer
                    : (byte[])chunks.get(i);
            writeLen = i < endPos.chunk ? BUFFER_SIZE : endPos.offset;
            stream.write(buffer, 0, writeLen);
            totalLen += writeLen;
        }
        return totalLen;
    }

    /** A position in the buffers. */
    static final class Position
    {
        /** Chunk index for this position.  */
        int chunk = -1;

        /** Offset in the chunk with the index. */
        int offset = 0;

        /** Moves to the next chunk. */
        final void advanceChunk()
        {
            // Moving on is allowed only from a completely filled chunk.
            if (offset != BUFFER_SIZE)
                throw new IllegalArgumentException("broken");
            chunk++;
            offset = 0;
        }

        @Override
        public String toString()
        {
            return new StringBuilder(String.valueOf(chunk)).append(",")
                    .append(offset).toString();
        }
    }
}
