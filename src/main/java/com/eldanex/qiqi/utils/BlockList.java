package com.eldanex.qiqi.utils;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.service.IllegalService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The sensitive words that names and signatures may not contain: the server's list
 * (IllegalService) and the app's asset list. Words are added, then build() makes the lookup
 * tree that containsBlockedWord uses. It also keeps the ids of the users whose room messages are
 * dropped (blockUser, contains).
 */
public class BlockList {
    private static final String TAG = "BlockList";
    private static final BlockList instance = new BlockList();

    private final Set<String> words = new LinkedHashSet<String>();
    private final List<String> assetFiles = new ArrayList<String>();
    private final Set<Long> blockedUsers = new HashSet<Long>();
    private Node root = new Node();

    private static final class Node {
        final Map<Character, Node> next = new HashMap<Character, Node>();
        boolean end;
    }

    public static BlockList getInstance() {
        return instance;
    }

    public synchronized void addWords(Collection<String> list) {
        if (list == null) {
            return;
        }
        for (String word : list) {
            String w = word == null ? "" : word.trim().toLowerCase();
            if (w.length() > 0) {
                words.add(w);
            }
        }
    }

    /** Adds the words of an asset file, one a line; reload() reads it again. */
    public synchronized void loadWords(String assetName) {
        if (!assetFiles.contains(assetName)) {
            assetFiles.add(assetName);
        }
        List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                QiQiApplication.getInstance2().getAssets().open(assetName), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        } catch (IOException e) {
            Logger2.error(TAG, "no word list " + assetName + ": " + e);
        }
        addWords(lines);
    }

    /** Makes the lookup tree of the words added so far. */
    public synchronized void build() {
        Node top = new Node();
        for (String word : words) {
            Node node = top;
            for (int i = 0; i < word.length(); i++) {
                char c = word.charAt(i);
                Node child = node.next.get(c);
                if (child == null) {
                    child = new Node();
                    node.next.put(c, child);
                }
                node = child;
            }
            node.end = true;
        }
        root = top;
    }

    /** Reads the server's list and the asset lists again, as after a new server list was saved. */
    public synchronized void reload() {
        words.clear();
        addWords(IllegalService.getIllegalWords());
        for (String asset : new ArrayList<String>(assetFiles)) {
            loadWords(asset);
        }
        build();
    }

    /** True when any of the words occurs in the text (letters in any case). */
    public synchronized boolean containsBlockedWord(String text) {
        if (text == null) {
            return false;
        }
        String t = text.toLowerCase();
        for (int start = 0; start < t.length(); start++) {
            Node node = root;
            for (int i = start; i < t.length(); i++) {
                node = node.next.get(t.charAt(i));
                if (node == null) {
                    break;
                }
                if (node.end) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void blockUser(long userId) {
        blockedUsers.add(userId);
    }

    /** True when the user's room messages are to be dropped. */
    public synchronized boolean contains(long userId) {
        return blockedUsers.contains(userId);
    }
}
