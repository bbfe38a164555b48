/*
 * Checks BlockList: after loading the asset word list and building it, a listed word is found
 * anywhere inside a text, and a word is matched whatever its letter case. A reload adds the words
 * in the file at IllegalService.getLibPath() and keeps the asset words. Separately, user ids
 * passed to blockUser are reported by contains.
 */
package com.eldanex.qiqi.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.qiqi.service.IllegalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** The sensitive-word filter of names and signatures. */
@RunWith(RobolectricTestRunner.class)
public class BlockListTest {

    @Test
    public void wordsOfTheAssetListAreFoundInsideTextInAnyCase() {
        BlockList list = BlockList.getInstance();
        list.loadWords("sensitive_words.txt");
        list.build();
        assertTrue(list.containsBlockedWord("我要赌博一下"));
        assertFalse(list.containsBlockedWord("正常的签名"));
        // A null text counts as no match rather than throwing.
        assertFalse(list.containsBlockedWord(null));
    }

    @Test
    public void reloadAddsTheWordsTheServerSent() throws Exception {
        File lib = new File(IllegalService.getLibPath());
        lib.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(lib)) {
            // Two words separated by a CRLF break, one in mixed case, so the file's line endings
            // and letter case are both exercised.
            w.write("BadWord\r\n坏词");
        }
        BlockList list = BlockList.getInstance();
        list.loadWords("sensitive_words.txt");
        // Reload takes the place of build here, and the 赌博 check below shows that the asset words
        // survive it.
        list.reload();

        assertTrue(list.containsBlockedWord("a BADWORD here"));
        assertTrue(list.containsBlockedWord("这是坏词"));
        assertTrue(list.containsBlockedWord("赌博"));
    }

    @Test
    public void blockedUsersAreKnownByTheirIds() {
        BlockList list = BlockList.getInstance();
        // 7001 must be unblocked to begin with, and after blocking it the neighbouring id 7002
        // must stay unblocked.
        assertFalse(list.contains(7001L));
        list.blockUser(7001L);
        assertTrue(list.contains(7001L));
        assertFalse(list.contains(7002L));
    }
}
