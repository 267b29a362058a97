/*
 * Rewrites a linked apk and its R.java sources so that types 1 and 3 of package 0x7f trade ids.
 * main patches resources.arsc through arsc, pkg and type, and each compiled XML through xml. All
 * of them pass ids through swap and typed values through value. The result is zipped into memory
 * and then replaces the apk, after which the id literals in every .java file under the second
 * argument are swapped as text.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build tool: swaps resource types 0x01 and 0x03 of package 0x7f in a linked apk (resources.arsc
 * and every compiled XML) and in the R.java files below a folder. Usage: SwapTypes APK RDIR.
 */
public class SwapTypes {
    /**
     * Only the type byte changes, and only for package 0x7f with type 1 or 3, since 4 - 1 = 3 and
     * 4 - 3 = 1. Example: 0x7f010005 becomes 0x7f030005, while 0x7f020001 and 0x01010000 come back
     * unchanged.
     */
    static int swap(int id) {
        int type = (id >>> 16) & 0xff;
        if ((id >>> 24) != 0x7f || (type != 1 && type != 3)) {
            return id;
        }
        return (id & 0xff00ffff) | ((4 - type) << 16);
    }

    /** A Res_value at off: size(2) res0(1) dataType(1) data(4); references are swapped. */
    static void value(ByteBuffer b, int off) {
        int type = b.get(off + 3) & 0xff;
        if (type == 1 || type == 2 || type == 7 || type == 8) {
            b.putInt(off + 4, swap(b.getInt(off + 4)));
        }
    }

    static void arsc(ByteBuffer b) {
        // Chunks start after the table header, whose size is the short at offset 2. The size at
        // offset 4 of each chunk is the step to the next one.
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            if (b.getShort(pos) == 0x0200) {
                pkg(b, pos);
            }
            pos += b.getInt(pos + 4);
        }
    }

    static void pkg(ByteBuffer b, int start) {
        if (b.getInt(start + 8) != 0x7f) {
            return;
        }
        // Type names: swap the first and third string offsets.
        int pool = start + b.getInt(start + 268);
        // The string offset array follows the pool header, so entries 0 and 2 are the words at +0
        // and +8, and trading them moves each name to the other's id.
        int offsets = pool + (b.getShort(pool + 2) & 0xffff);
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 8));
        b.putInt(offsets + 8, first);
        int end = start + b.getInt(start + 4);
        // Only chunks inside this package are walked; kinds 0x0202 and 0x0201 get their id byte at
        // +8 flipped like swap does, and only 0x0201 also has its entries rewritten.
        for (int pos = start + (b.getShort(start + 2) & 0xffff); pos < end; pos += b.getInt(pos + 4)) {
            short kind = b.getShort(pos);
            if (kind == 0x0202 || kind == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                if (id == 1 || id == 3) {
                    b.put(pos + 8, (byte) (4 - id));
                }
            }
            if (kind == 0x0201) {
                type(b, pos);
            }
        }
    }

    static void type(ByteBuffer b, int chunk) {
        int count = b.getInt(chunk + 12);
        // The entry count is at +12, the entry data starts at the offset stored at +16, and the
        // offset table follows the chunk header; -1 marks an absent entry.
        int entries = chunk + b.getInt(chunk + 16);
        int table = chunk + (b.getShort(chunk + 2) & 0xffff);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(table + 4 * i);
            if (offset == -1) {
                continue;
            }
            int entry = entries + offset;
            int size = b.getShort(entry) & 0xffff;
            // Bit 0 of the flags marks a map entry; without it a single Res_value follows the
            // size-byte entry header.
            if ((b.getShort(entry + 2) & 1) == 0) {
                value(b, entry + size);
                continue;
            }
            // A map entry has an id at +8 and its item count at +12; each 12-byte item is a 4-byte
            // id followed by a Res_value.
            b.putInt(entry + 8, swap(b.getInt(entry + 8)));
            int maps = b.getInt(entry + 12);
            for (int m = 0, p = entry + size; m < maps; m++, p += 12) {
                b.putInt(p, swap(b.getInt(p)));
                value(b, p + 4);
            }
        }
    }

    static void xml(ByteBuffer b) {
        for (int pos = b.getShort(2) & 0xffff; pos < b.limit(); pos += b.getInt(pos + 4)) {
            short kind = b.getShort(pos);
            // Every word after this chunk's 8-byte header is an id.
            if (kind == 0x0180) {
                for (int p = pos + 8; p < pos + b.getInt(pos + 4); p += 4) {
                    b.putInt(p, swap(b.getInt(p)));
                }
            } else if (kind == 0x0102) {
                // Attribute start, size and count are shorts at +8, +10 and +12 past the header,
                // and each attribute's Res_value lies 12 bytes in.
                int ext = pos + (b.getShort(pos + 2) & 0xffff);
                int attrs = ext + (b.getShort(ext + 8) & 0xffff);
                int size = b.getShort(ext + 10) & 0xffff;
                for (int a = 0; a < (b.getShort(ext + 12) & 0xffff); a++) {
                    value(b, attrs + a * size + 12);
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        Path apk = Paths.get(args[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) {
                    arsc(b);
                } else if (data.length > 8 && b.getInt(0) == 0x00080003) {
                    xml(b);
                }
                ZipEntry copy = new ZipEntry(e.getName());
                // Stored entries need size and CRC set up front, so both come from the patched
                // bytes. Other entries take the stream's default compression.
                if (e.getMethod() == ZipEntry.STORED || e.getName().equals("resources.arsc")) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                zip.putNextEntry(copy);
                zip.write(data);
                zip.closeEntry();
            }
        }
        // The zip stream is closed by now, so the buffer holds a whole archive.
        Files.write(apk, out.toByteArray());
        List<Path> sources = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(Paths.get(args[1]))) {
            walk.filter(p -> p.toString().endsWith(".java")).forEach(sources::add);
        }
        for (Path p : sources) {
            String text = new String(Files.readAllBytes(p), "UTF-8");
            // The placeholder stops the second replace from undoing the first: 0x7f010002 goes
            // through 0x7fXX0002 to 0x7f030002, while 0x7f030001 becomes 0x7f010001.
            text = text.replace("0x7f01", "0x7fXX").replace("0x7f03", "0x7f01").replace("0x7fXX", "0x7f03");
            Files.write(p, text.getBytes("UTF-8"));
        }
    }
}
