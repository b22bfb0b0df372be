// Stand-in for Walle's WalleChannelReader (not served for the Support Library): reads the channel
// that a channel-writing packaging step put into the installed APK's signing block (the block just
// before the ZIP central directory; Walle's entry has id 0x71777777 and holds JSON with "channel").
// Gives null when the APK has no such entry or cannot be read.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) return null;
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) return null;
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readChannelBlock(file);
            if (json == null) return null;
            String channel = new JSONObject(json).optString("channel", "");
            return channel.isEmpty() ? null : channel;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile file) throws Exception {
        long length = file.length();
        if (length < 22) return null;
        // End Of Central Directory: 22 bytes plus a comment of at most 65535 bytes, at the file's end
        int tailSize = (int) Math.min(length, 22 + 65535);
        byte[] tail = new byte[tailSize];
        file.seek(length - tailSize);
        file.readFully(tail);
        ByteBuffer tailBuf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = -1;
        for (int i = tailSize - 22; i >= 0; i--) {
            if (tailBuf.getInt(i) == EOCD_SIGNATURE) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) return null;
        long centralDirOffset = tailBuf.getInt(eocd + 16) & 0xFFFFFFFFL;
        if (centralDirOffset < 24) return null;
        // the signing block ends with its size (8 bytes) and the 16-byte magic
        byte[] footer = new byte[24];
        file.seek(centralDirOffset - 24);
        file.readFully(footer);
        ByteBuffer footerBuf = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
        if (!SIG_BLOCK_MAGIC.equals(new String(footer, 8, 16, Charset.forName("US-ASCII")))) return null;
        long blockSize = footerBuf.getLong(0);
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0) return null;
        // id-value pairs lie between the leading size field and the footer
        long pos = blockStart + 8;
        long end = centralDirOffset - 24;
        byte[] header = new byte[12];
        while (pos + 12 <= end) {
            file.seek(pos);
            file.readFully(header);
            ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            long pairLength = h.getLong(0);
            int id = h.getInt(8);
            if (pairLength < 4 || pos + 8 + pairLength > end) return null;
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) (pairLength - 4)];
                file.readFully(value);
                return new String(value, Charset.forName("UTF-8"));
            }
            pos += 8 + pairLength;
        }
        return null;
    }
}
