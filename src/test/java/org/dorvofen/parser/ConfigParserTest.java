/*
 * Exercises ConfigParser through the parse helper, which turns UTF-8 text into a Config that the
 * tests then read by name or by dotted path. The passing tests cover scalar forms, nesting, and
 * widening to long. The failing ones expect ParseException with the position,
 * IllegalArgumentException for a repeated name, or TokenMgrError from the lexer.
 */
package org.dorvofen.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.dorvofen.Config;
import org.dorvofen.Setting;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class ConfigParserTest {
    private static Config parse(String text) throws Exception {
        return new ConfigParser(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), "UTF-8").parse();
    }

    @Test
    public void readsAPluginManifestAsTheSettingsByName() throws Exception {
        // Joins adjacent strings ("Speed " "Test"), accepts ':' in place of '=', and reads hex
        // 0x20 as 32.
        Config config = parse("// plugin manifest\nplugin_id = \"com.example.tool\";\nname = \"Speed \" \"Test\";\n"
                + "version: 12; size = 0x20; ratio = 1.5; beta = TRUE;\n");
        Map<String, Setting> settings = config.getSettings();
        assertEquals("com.example.tool", settings.get("plugin_id").getValue().toString());
        assertEquals("Speed Test", settings.get("name").getValue());
        assertEquals(12, settings.get("version").getValue());
        assertEquals(32, settings.get("size").getValue());
        assertEquals(1.5, (Double) settings.get("ratio").getValue(), 0.0);
        assertEquals(Boolean.TRUE, settings.get("beta").getValue());
        // Key order follows the input, not sorting.
        assertEquals("[plugin_id, name, version, size, ratio, beta]", settings.keySet().toString());
    }

    @Test
    public void groupsListsAndArraysNestAndResolveByPath() throws Exception {
        Config config = parse("g = { a = 1; inner = { b = \"x\"; }; arr = [1, 2, 3]; };\n"
                + "l = ( 5, \"s\", { q = 7; }, [8, 9] );\nafter = 3;");
        assertEquals(Setting.Type.GROUP, config.lookup("g").getType());
        assertEquals("x", config.lookupPath("g.inner.b").getValue());
        assertEquals(Setting.Type.ARRAY, config.lookupPath("g.arr").getType());
        // Path indices are zero-based: l holds 5, "s", {q = 7} and [8, 9], so [1] is "s" and [3]
        // is the two-element array.
        assertEquals("s", config.lookupPath("l.[1]").getValue());
        assertEquals(7, config.lookupPath("l.[2].q").getValue());
        assertEquals(2, ((List<?>) config.lookupPath("l.[3]").getValue()).size());
        // after the group and list closed, settings go to the top level again
        assertEquals(3, config.lookup("after").getValue());
        // A missing step in the middle of a path gives null, not an exception.
        assertNull(config.lookupPath("g.missing.b"));
    }

    @Test
    public void largeNumbersBecomeLongs() throws Exception {
        // 9999999999 exceeds Integer.MAX_VALUE (2147483647), so it comes back as a Long typed
        // INT64.
        assertEquals(9999999999L, parse("big = 9999999999;").lookup("big").getValue());
        assertEquals(Setting.Type.INT64, parse("big = 9999999999;").lookup("big").getType());
    }

    @Test
    public void aSettingWithoutValueIsAParseErrorWithItsPlace() throws Exception {
        try {
            parse("a = 1;\nb = ;");
            fail();
        } catch (ParseException e) {
            // On "b = ;" columns count from 1, so the ';' where a value belongs is column 5.
            assertTrue(e.getMessage(), e.getMessage().contains("line 2, column 5"));
        }
    }

    @Test
    public void aDuplicateNameIsRefused() throws Exception {
        try {
            parse("a = 1; a = 2;");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("a"));
        }
    }

    @Test(expected = TokenMgrError.class)
    public void aCharacterThatStartsNoTokenIsALexicalError() throws Exception {
        // '#' begins no token, so the failure is the lexer's TokenMgrError, not a ParseException.
        parse("a = #1;");
    }

    @Test
    public void anArrayHoldsScalarsOnly() throws Exception {
        try {
            parse("a = [1, {b = 2;}];");
            fail();
        } catch (ParseException e) {
            assertTrue(e.getMessage().contains("a value"));
        }
    }
}
