// Files the stub server serves: PNG images drawn in code (banners, loan logos) and, for each loan, an APK
// packed by aapt from a small manifest so that the download list can read its package.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Makes every file on request instead of storing it. Each picture is flat diagonal stripes in one
 * of seven colours, picked by the number in its name. Each APK is aapt's package of a manifest
 * alone: version 1.0 with the given package and label, and no code, icon or resources. An APK is
 * built once per package and cached for the process. A failed build gives null, which
 * computeIfAbsent does not keep, so aapt is tried again on the next request.
 */
final class Assets {
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    private static final Map<String, byte[]> APKS = new ConcurrentHashMap<>();

    private Assets() {
    }

    static String typeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    /** "banner<n>" (720x320) or "loan<n>" (96x96), striped in a colour of its number; null for other names. */
    static byte[] image(String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(banner|loan)(\\d+)").matcher(name);
        if (!m.matches()) return null;
        int n = Integer.parseInt(m.group(2));
        int[] palette = {0xe5534b, 0xf0a030, 0x4caf50, 0x2d9cdb, 0x9b59b6, 0x16a085, 0xd35400};
        int colour = palette[n % palette.length];
        return m.group(1).equals("banner") ? png(720, 320, colour, 0xffffff) : png(96, 96, colour, 0xffffff);
    }

    /** A truecolour PNG with diagonal stripes of the two colours. */
    static byte[] png(int w, int h, int rgb, int rgb2) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = ((x + y) / 24) % 4 == 0 ? rgb2 : rgb;
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The APK of a package, built by aapt on first use and kept; null (logged) when aapt cannot build it. */
    static byte[] apk(String pkg, String label) {
        return APKS.computeIfAbsent(pkg, k -> buildApk(k, label));
    }

    private static byte[] buildApk(String pkg, String label) {
        Path dir = null;
        try {
            dir = Files.createTempDirectory("stub-apk");
            Path manifest = dir.resolve("AndroidManifest.xml"), out = dir.resolve("app.apk");
            Files.writeString(manifest, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg + "\"\n"
                    + "    android:versionCode=\"1\" android:versionName=\"1.0\">\n"
                    + "  <uses-sdk android:minSdkVersion=\"19\" android:targetSdkVersion=\"28\"/>\n"
                    + "  <application android:label=\"" + label.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"/>\n"
                    + "</manifest>\n");
            Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-I", FRAMEWORK_RES, "-F", out.toString())
                    .redirectErrorStream(true).start();
            String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0 || !Files.isRegularFile(out)) {
                System.err.println("[stub] aapt could not pack " + pkg + ": " + log);
                return null;
            }
            return Files.readAllBytes(out);
        } catch (IOException e) {
            System.err.println("[stub] no APK for " + pkg + " (aapt missing?): " + e.getMessage());
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            if (dir != null) {
                try (Stream<Path> files = Files.walk(dir)) {
                    files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                } catch (IOException ignored) {
                    // a temp dir left behind is harmless
                }
            }
        }
    }
}
