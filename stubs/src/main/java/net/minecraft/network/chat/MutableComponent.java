/*
 * Resolves a key through en_us.json files alone, read once on first use, where the game loads the
 * chosen language; appended text joins as plain text, not as a styled sibling.
 */
package net.minecraft.network.chat;

import standin.Packs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Minecraft's MutableComponent, which can't be had here. A translatable key resolves
 * through the en_us.json language files under assets/NAMESPACE/lang/ of every pack on the class
 * path (a root holding pack.mcmeta), else shows the key.
 */
public class MutableComponent implements Component {
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static Map<String, String> language;

    private final String text;
    private final String key;
    private final StringBuilder appended = new StringBuilder();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent m_130938_(java.util.function.UnaryOperator<Style> styler) {
        style = styler.apply(style);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        appended.append(text);
        return this;
    }

    @Override
    public String getString() {
        return (key == null ? text : language().getOrDefault(key, key)) + appended;
    }

    @Override
    public int color(int fallback) {
        return style.color(fallback);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (Path root : Packs.roots("pack.mcmeta")) {
                Path assets = root.resolve("assets");
                if (!Files.isDirectory(assets)) continue;
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
                    for (Path namespace : namespaces) {
                        Path file = namespace.resolve("lang/en_us.json");
                        if (!Files.exists(file)) continue;
                        Matcher entry = ENTRY.matcher(Files.readString(file));
                        while (entry.find()) language.put(unescape(entry.group(1)), unescape(entry.group(2)));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }

    /**
     * Drops each backslash and keeps the next character as written, so \n becomes the letter n,
     * where JSON decoding gives a newline.
     */
    private static String unescape(String json) {
        return json.replaceAll("\\\\(.)", "$1");
    }
}
