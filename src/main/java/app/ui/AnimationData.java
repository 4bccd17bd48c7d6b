/*
 * Parses a binary animation pack from a data stream into boxes, meshes and frame sequences, always
 * in that order. If reading fails before any frames exist, it builds a blank pack instead. Each
 * SpriteFrame keeps a back reference to this object, so all of a pack's sequences share its boxes
 * and meshes.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimationData {
    private int dimension;
    public SpriteFrame[] frames;
    public Rect[] boxes;
    public PayloadData[] meshes;

    public AnimationData() {
    }

    public final void read(DataInputStream stream) {
        try {
            // dimension sets the row count of every mesh grid below, so it must be read before the
            // meshes.
            dimension = stream.readByte();
            int boxCount = stream.readByte();
            // Each count is a single signed byte, so a section holds at most 127 entries.
            boxes = new Rect[boxCount];
            for (int i = 0; i < boxCount; i++) {
                boxes[i] = new Rect();
                boxes[i].left = stream.readInt();
                boxes[i].top = stream.readInt();
                boxes[i].width = stream.readInt();
                boxes[i].height = stream.readInt();
            }
            int meshCount = stream.readByte();
            meshes = new PayloadData[meshCount];
            for (int i = 0; i < meshCount; i++) {
                meshes[i] = new PayloadData();
                PayloadData mesh = meshes[i];
                // One byte before each mesh's vertex count is read and discarded; the same happens
                // before each frame sequence.
                stream.readByte();
                int vCount = stream.readByte();
                mesh.cards = new byte[vCount];
                mesh.scores = new int[vCount];
                mesh.positions = new int[vCount];
                mesh.flags = new byte[vCount];
                for (int v = 0; v < vCount; v++) {
                    mesh.cards[v] = stream.readByte();
                    mesh.scores[v] = stream.readInt();
                    mesh.positions[v] = stream.readInt();
                    mesh.flags[v] = stream.readByte();
                }
                // Grid rows not listed in the stream stay {0, 0, 0}, and a listed row gets 1 in
                // slot 0 to mark it present. With dimension 4 and one entry for row 2 carrying 7
                // and 9, grid[2] is {1, 7, 9} and the other rows are zero. A row byte equal to
                // dimension or larger throws.
                mesh.grid = new int[dimension][3];
                int gridCount = stream.readByte();
                for (int v = 0; v < gridCount; v++) {
                    byte row = stream.readByte();
                    mesh.grid[row][0] = 1;
                    mesh.grid[row][1] = stream.readInt();
                    mesh.grid[row][2] = stream.readInt();
                }
            }
            int frameCount = stream.readByte();
            frames = new SpriteFrame[frameCount];
            for (int i = 0; i < frameCount; i++) {
                frames[i] = new SpriteFrame();
                frames[i].frames = this;
                SpriteFrame frame = frames[i];
                stream.readByte();
                frame.limit = stream.readInt();
                int fCount = stream.readByte();
                // offset is set to the sequence length, which is the number of entries read into
                // data and palette.
                frame.offset = fCount;
                frame.data = new byte[fCount];
                frame.palette = new int[fCount];
                for (int v = 0; v < fCount; v++) {
                    frame.data[v] = stream.readByte();
                    frame.palette[v] = stream.readInt();
                    // A palette value of -1 stands for the sequence's limit: with limit 500, an
                    // entry of -1 is stored as 500.
                    if (frame.palette[v] == -1) {
                        frame.palette[v] = frame.limit;
                    }
                }
            }
            stream.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // Only a failure before the frames array is created falls back to the blank pack; a
            // later failure keeps the sections read so far.
            if (frames == null) {
                readBlank();
            }
        }
    }

    /**
     * The pack is missing (ResourceLoader then gives one zero byte): a blank animation, as
     * ResourceLoader gives a blank image. Each of its sequences is one empty picture (that is
     * its last frame at once); pictures asked by number (digits, emotes) draw nothing too.
     */
    private void readBlank() {
        boxes = new Rect[0];
        PayloadData empty = new PayloadData();
        empty.cards = new byte[0];
        empty.scores = new int[0];
        empty.positions = new int[0];
        empty.flags = new byte[0];
        meshes = new PayloadData[] { empty };
        frames = new SpriteFrame[16];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new SpriteFrame();
            frames[i].frames = this;
            frames[i].offset = 1;
            frames[i].data = new byte[16];
            frames[i].palette = new int[16];
        }
    }
}
