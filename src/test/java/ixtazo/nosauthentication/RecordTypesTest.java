/*
 * Exercises the extension's record, structure and record-list types on their own, without a
 * directory. It round-trips a node list through arrays and Java serialization, and checks that
 * copies, equality and hashing compare field values. It also reads a property record from a
 * one-row in-memory result set and checks the debugger's XML output and dotted field lookup.
 */
package ixtazo.nosauthentication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Types;
import java.util.HashSet;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ixtazo.hubedition.runtimeplatform.VarValue;
import ixtazo.hubedition.util.OSResultSet;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.nosauthentication.recordlists.RLNodeRecordList;
import ixtazo.nosauthentication.records.RCGroupRecord;
import ixtazo.nosauthentication.records.RCNodeRecord;
import ixtazo.nosauthentication.records.RCPropertyRecord;
import ixtazo.nosauthentication.structures.STPropertyStructure;

public class RecordTypesTest {

    /**
     * Builds a node record with only its path set, the one field the node tests look at.
     */
    private static RCNodeRecord node(String path) {
        RCNodeRecord record = new RCNodeRecord();
        record.ssSTNode.ssPath = path;
        return record;
    }

    /**
     * Builds a property record with all three structure fields set, so equality checks cover each
     * of them.
     */
    private static RCPropertyRecord property(String name, String value, boolean moreValues) {
        RCPropertyRecord record = new RCPropertyRecord();
        record.ssSTProperty.ssName = name;
        record.ssSTProperty.ssValue = value;
        record.ssSTProperty.ssMoreValues = moreValues;
        return record;
    }

    @Test
    public void listGoesToAnArrayAndBackAndThroughSerialization() throws Exception {
        TypeInformation<String> text = TypeInformation.get(String.class);
        // toList maps each array element to a record with the given function and leaves the
        // current record on the first, so currentRec is "a" before any iteration starts.
        RLNodeRecordList list = RLNodeRecordList.toList(text, new String[] { "a", "b", "c" }, RecordTypesTest::node);
        assertEquals(3, list.getLength());
        assertEquals("a", list.currentRec.ssSTNode.ssPath);
        assertArrayEquals(new String[] { "a", "b", "c" }, list.toArray(text, record -> record.ssSTNode.ssPath));
        // A null array gives an empty list rather than an exception.
        assertEquals(0, RLNodeRecordList.toList(text, null, RecordTypesTest::node).getLength());

        // Serialization has to keep the records and their order, as the copy's array shows.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(list);
        }
        RLNodeRecordList copy = (RLNodeRecordList) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertArrayEquals(new String[] { "a", "b", "c" }, copy.toArray(text, record -> record.ssSTNode.ssPath));
    }

    @Test
    public void duplicateIsEqualButIndependent() throws Exception {
        RCPropertyRecord original = property("mail", "a@example.com", true);
        RCPropertyRecord copy = original.duplicate();
        // duplicate copies the nested structure too: changing the copy's flag makes the two
        // unequal and leaves the original's flag true.
        assertEquals(original, copy);
        copy.ssSTProperty.ssMoreValues = false;
        assertNotEquals(original, copy);
        assertTrue(original.ssSTProperty.ssMoreValues);
    }

    @Test
    public void equalRecordsHashAlike() {
        RCGroupRecord group = new RCGroupRecord();
        group.ssSTGroup.ssName = "Admins";
        RCGroupRecord sameGroup = new RCGroupRecord();
        sameGroup.ssSTGroup.ssName = "Admins";
        // HashSet finds the second instance only if equal records also give equal hash codes.
        assertTrue(new HashSet<>(List.of(group)).contains(sameGroup));
        assertTrue(new HashSet<>(List.of(node("ou=People"))).contains(node("ou=People")));
        assertTrue(new HashSet<>(List.of(property("cn", "Doe", false))).contains(property("cn", "Doe", false)));
    }

    @Test
    public void fillFromOtherCopiesEveryAttribute() throws Exception {
        STPropertyStructure target = new STPropertyStructure();
        // On a structure, fillFromOther copies name, value and flag, leaving the target equal to
        // the source. On a record it copies the nested structure's fields.
        target.fillFromOther(property("cn", "John Doe", true).ssSTProperty);
        assertEquals(property("cn", "John Doe", true).ssSTProperty, target);

        RCPropertyRecord record = new RCPropertyRecord();
        record.fillFromOther(property("sn", "Doe", false));
        assertEquals("sn", record.ssSTProperty.ssName);
    }

    @Test
    public void readDBReadsTheColumnsInOrderAndNullGivesTheDefault() throws Exception {
        // Builds a one-row result set in memory. The row is written through the insert row, and
        // beforeFirst then next leaves the cursor on it for readDB.
        CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(3);
        meta.setColumnType(1, Types.VARCHAR);
        meta.setColumnType(2, Types.VARCHAR);
        meta.setColumnType(3, Types.BOOLEAN);
        rows.setMetaData(meta);
        rows.moveToInsertRow();
        rows.updateString(1, "mail");
        // Column 2, the value, is SQL NULL and must come back as the empty-text default.
        rows.updateNull(2);
        rows.updateBoolean(3, true);
        rows.insertRow();
        rows.moveToCurrentRow();
        rows.beforeFirst();
        rows.next();

        RCPropertyRecord record = new RCPropertyRecord();
        record.readDB(new OSResultSet(rows));
        // The expected record shows the column order: column 1 is the name, column 2 the value,
        // column 3 the more-values flag.
        assertEquals(property("mail", "", true), record);
    }

    @Test
    public void toXmlWritesRecordAndStructureWhileDepthLasts() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("Root");
        document.appendChild(root);

        // With depth 2, the record element gets a Structure child that holds the node's fields as
        // attributes, and each element is tagged with its field name in debug.field.
        node("ou=People").toXml(null, root, "Nodes", 2);
        Element record = (Element) root.getFirstChild();
        Element structure = (Element) record.getFirstChild();
        assertEquals("Record", record.getTagName());
        assertEquals("Nodes", record.getAttribute("debug.field"));
        assertEquals("Structure", structure.getTagName());
        assertEquals("Node", structure.getAttribute("debug.field"));
        assertEquals("ou=People", structure.getAttribute("Path"));

        // With depth 1 the structure element is still written, but its fields are deferred:
        // deferred="true" appears instead of a Path attribute. getLastChild picks the record this
        // second call appended.
        node("ou=People").toXml(null, root, "Nodes", 1);
        structure = (Element) root.getLastChild().getFirstChild();
        assertFalse(structure.hasAttribute("Path"));
        assertEquals("true", structure.getAttribute("deferred"));
    }

    @Test
    public void evaluateFieldsFollowsADottedPath() throws Exception {
        VarValue value = new VarValue();
        // The head "node" selects the record's node structure, and the tail "path" selects its
        // field; the value found is the path text.
        node("ou=People").evaluateFields(value, null, "nodes", "node.path");
        assertTrue(value.isFound());
        assertEquals("ou=People", value.getValue());

        // A missing field, or a head naming no structure of a node record, leaves isFound false.
        // This clears the flag that the earlier hit set on the same VarValue.
        node("ou=People").evaluateFields(value, null, "nodes", "node.name");
        assertFalse(value.isFound());
        node("ou=People").evaluateFields(value, null, "nodes", "group");
        assertFalse(value.isFound());
    }
}
