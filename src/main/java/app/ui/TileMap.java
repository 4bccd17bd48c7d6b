package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A world map (id 57): the 24 pixel tiles of the ground, which cells can be walked, the fixed
 * objects standing on it (MapObject kinds, y-sorted with the actors by the world screen) and its
 * doors (MapItem triggers whose command, handled by the world context, enters another map).
 *
 * The server sends a map's data once (pkt 23: map id and version, then the data) and the client
 * keeps it in the record store "map" + id, behind its version; requests to enter a map carry
 * the version kept (getTile), so the server only sends maps that changed. The original data
 * format is lost with the original packs; this is the build's own plain form, read by load():
 * <pre>
 * short columns, short rows, UTF image pack (tile and object images, ResourceLoader entries)
 * columns*rows bytes: tile image of each cell, row by row (-1: none)
 * columns*rows bytes: 1 where the cell is blocked, 0 where it can be walked
 * short kinds; each: short boxX, boxY, boxWidth, boxHeight (the MapObject box)
 * short objects; each: byte kind, short image, short x, short y, short base (y - base is the anchor)
 * short doors; each: short x, short y, short width, short height, int target map, UTF label
 * </pre>
 * The map lies from tile (startX, startY) of the world on.
 */
public final class TileMap {
    public static final int TILE = 24;
    /** Id of the world command a door carries; its data is the target map (Integer). */
    public static final int DOOR_COMMAND = 25;

    private static int pendingMapId;
    private static int pendingVersion;

    public int mapId;
    public int startX;
    public int startY;
    public int widthTiles;
    public int heightTiles;
    public int width;
    public int height;
    public MapItem[] layers = new MapItem[0];
    public MapObject[] objects = new MapObject[0];
    public int[] typeIndex = new int[0];
    public int[] stepSizes = new int[0];
    public int[] targets = new int[0];
    public int[] baseOffsets = new int[0];
    public Image[] images = new Image[0];
    private byte[] tiles = new byte[0];
    private byte[] blocked = new byte[0];
    private String imagePack;
    private Image[] tileImages = new Image[0];

    static {
        Static.regClass(57);
        cinitclone();
    }

    public TileMap(int mapId, AppContext context, int startX, int startY) {
        this.mapId = mapId;
        this.startX = startX;
        this.startY = startY;
        // A record is a 4 byte version followed by the map data; with 4 bytes or fewer the map
        // stays 0 by 0 and draws nothing.
        byte[] data = SlotAllocator.readRecord(recordName(mapId), 1);
        if (data != null && data.length > 4) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 4, data.length - 4));
                load(in, context);
                in.close();
            } catch (IOException e) {
                // Zero width keeps scrollTo idle and makes isInside false everywhere.
                widthTiles = 0;
                heightTiles = 0;
                try {
                    // forget the kept version (-1), so the map is asked for again
                    SlotAllocator.writeRecord(recordName(mapId), new byte[] {-1, -1, -1, -1});
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String recordName(int mapId) {
        return "map" + mapId;
    }

    /** The version of map mapId kept on the phone, -1 when none is kept. */
    public static int getTile(int mapId) {
        byte[] data = SlotAllocator.readRecord(recordName(mapId), 1);
        if (data == null || data.length < 4) {
            return -1;
        }
        // Big-endian, as DataOutputStream.writeInt stores it in loadMapData; the bytes ff ff ff ff
        // read as -1.
        return ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
    }

    /** Notes which map and version the data that follows (loadMapData) belongs to. */
    public static void loadMapId(int mapId, int version) {
        pendingMapId = mapId;
        pendingVersion = version;
    }

    /** Keeps the data of the map named by loadMapId, behind its version. */
    public static void loadMapData(byte[] data) {
        // Any failure is dropped, so getTile keeps reporting the older version or -1.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(pendingVersion);
            out.write(data);
            out.close();
            SlotAllocator.writeRecord(recordName(pendingMapId), bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    /** Reads the map (the form above); its doors call context when walked into. */
    public final void load(DataInputStream in, AppContext context) throws IOException {
        widthTiles = in.readShort();
        heightTiles = in.readShort();
        width = widthTiles * TILE;
        height = heightTiles * TILE;
        imagePack = in.readUTF();
        tiles = new byte[widthTiles * heightTiles];
        in.readFully(tiles);
        blocked = new byte[widthTiles * heightTiles];
        in.readFully(blocked);
        // Tile bytes are signed, so cells name images 0..127; negative ones are skipped when
        // drawing.
        tileImages = new Image[128];
        objects = new MapObject[in.readShort()];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = new MapObject(in.readShort(), in.readShort(), in.readShort(), in.readShort());
        }
        int count = in.readShort();
        typeIndex = new int[count];
        images = new Image[count];
        stepSizes = new int[count];
        targets = new int[count];
        baseOffsets = new int[count];
        for (int i = 0; i < count; i++) {
            // An index into objects, the kind whose box this object uses.
            typeIndex[i] = in.readByte();
            images[i] = ResourceLoader.loadImage(imagePack, in.readShort());
            stepSizes[i] = in.readShort();
            targets[i] = in.readShort();
            baseOffsets[i] = in.readShort();
        }
        // the world screen merges the objects with the actors in y order
        for (int i = 0; i < count - 1; i++) {
            for (int j = i + 1; j < count; j++) {
                if (targets[j] < targets[i]) {
                    swap(typeIndex, i, j);
                    swap(stepSizes, i, j);
                    swap(targets, i, j);
                    swap(baseOffsets, i, j);
                    Image image = images[i];
                    images[i] = images[j];
                    images[j] = image;
                }
            }
        }
        layers = new MapItem[in.readShort()];
        for (int i = 0; i < layers.length; i++) {
            MapItem door = new MapItem();
            int x = in.readShort();
            int y = in.readShort();
            int doorWidth = in.readShort();
            int doorHeight = in.readShort();
            // The door stands at the middle of its bottom edge: x 48, y 96, width 24, height 48
            // give (60, 144).
            door.posX = x + (doorWidth >> 1);
            door.posY = y + doorHeight;
            door.setBounds(new BoundsRect(-(doorWidth >> 1), -doorHeight, doorWidth, doorHeight));
            // The box is set relative to the door's position and then moved to the map corner (x,
            // y).
            door.bounds.x = x;
            door.bounds.y = y;
            // The target map travels as the command's data.
            Integer target = new Integer(in.readInt());
            door.label = in.readUTF();
            door.command = new Command2(DOOR_COMMAND, door.label, target, context);
            door.dirty = true;
            layers[i] = door;
        }
    }

    public final void setMapId(int mapId) {
        this.mapId = mapId;
    }

    private static void swap(int[] values, int i, int j) {
        int value = values[i];
        values[i] = values[j];
        values[j] = value;
    }

    private Image tileImage(int index) {
        // Images are loaded when first drawn and then kept; indexes beyond the cache give null and
        // the cell is not drawn.
        if (index >= tileImages.length) {
            return null;
        }
        if (tileImages[index] == null) {
            tileImages[index] = ResourceLoader.loadImage(imagePack, index);
        }
        return tileImages[index];
    }

    /** Draws the ground seen from camera (x, y), and with objects also the map's objects. */
    public final void scrollTo(int cameraX, int cameraY, boolean objects) {
        if (widthTiles == 0) {
            return;
        }
        // Visible cells, in map tiles: camera x 100 over 24 pixel tiles gives world column 4,
        // minus startX; the loops clamp the range to the map.
        int firstColumn = cameraX / TILE - startX;
        int firstRow = cameraY / TILE - startY;
        int lastColumn = (cameraX + Display2.width) / TILE - startX;
        int lastRow = (cameraY + Display2.height) / TILE - startY;
        for (int row = Math.max(firstRow, 0); row <= lastRow && row < heightTiles; row++) {
            for (int column = Math.max(firstColumn, 0); column <= lastColumn && column < widthTiles; column++) {
                int tile = tiles[row * widthTiles + column];
                if (tile < 0) {
                    continue;
                }
                Image image = tileImage(tile);
                if (image != null) {
                    Display2.graphics.drawImage(image, (startX + column) * TILE - cameraX,
                            (startY + row) * TILE - cameraY, 0);
                }
            }
        }
        if (objects) {
            for (int i = 0; i < typeIndex.length; i++) {
                // One MapObject serves every object of its kind, so its image is set again before
                // each draw.
                MapObject kind = this.objects[typeIndex[i]];
                kind.image = images[i];
                kind.place(stepSizes[i], targets[i] - baseOffsets[i], cameraX, cameraY);
            }
        }
    }

    /** Whether map point (x, y) lies on the map, on a cell that can be walked. */
    public final boolean isInside(int x, int y) {
        // Negative points are turned away first, because -10 / 24 is 0 and would land in column 0.
        if (x < 0 || y < 0) {
            return false;
        }
        int column = x / TILE - startX;
        int row = y / TILE - startY;
        if (column < 0 || row < 0 || column >= widthTiles || row >= heightTiles) {
            return false;
        }
        return blocked[row * widthTiles + column] == 0;
    }

    /** Whether rect lies wholly on the map. */
    public final boolean contains(BoundsRect rect) {
        // In pixels; the map's corner is startX * TILE, startY * TILE.
        return rect.x >= startX * TILE && rect.y >= startY * TILE
                && rect.x + rect.size.x <= startX * TILE + width
                && rect.y + rect.size.y <= startY * TILE + height;
    }

    /**
     * The cell data and doors stay. Afterwards scrollTo draws no ground and no objects, because
     * the tile cache is empty and the object tables are too.
     */
    public final void release() {
        tileImages = new Image[0];
        images = new Image[0];
        typeIndex = new int[0];
        stepSizes = new int[0];
        targets = new int[0];
        baseOffsets = new int[0];
        for (int i = 0; i < objects.length; i++) {
            objects[i].image = null;
        }
    }

    public static void cinitclone() {
        // -1 marks no map noted yet; clears uses 0 instead.
        pendingMapId = -1;
        pendingVersion = -1;
    }

    public static void clears() {
        pendingMapId = 0;
        pendingVersion = 0;
    }
}
