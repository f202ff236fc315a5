/*
 * Holds a property's Name, Value and MoreValues flag, and moves them between three consecutive
 * result-set columns, other instances, any IRecord keyed by the three GlobalObjectKeys, and an
 * RCPropertyRecord. read consumes columns in the fixed order Name, Value, MoreValues. toXml,
 * evaluateFields, attributeGet and fillFromOther follow the same order. Each field appears in
 * debug output or expression evaluation only when VarValue.fieldIsOptimized reports it as not
 * optimized. equals compares all three fields, while hashCode uses only the two strings.
 */
package ixtazo.nosauthentication.structures;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.BitSet;

import org.w3c.dom.Element;

import ixtazo.hubedition.runtimeplatform.DataReaderUtils;
import ixtazo.hubedition.runtimeplatform.ISimpleRecord;
import ixtazo.hubedition.runtimeplatform.VarValue;
import ixtazo.hubedition.runtimeplatform.db.IRecord;
import ixtazo.hubedition.runtimeplatform.db.ITypedRecord;
import ixtazo.hubedition.util.OSResultSet;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.nosauthentication.records.RCPropertyRecord;
import ixtazo.objectkeys.GlobalObjectKey;
import ixtazo.runtimecommon.TypeKind;

@SuppressWarnings("unused")
public final class STPropertyStructure
    implements Serializable, Cloneable, ITypedRecord<STPropertyStructure>, ISimpleRecord
{

    /**
     * Keys for Name, Value and MoreValues; attributeGet matches them, and fillFromOther requests
     * them from the other record.
     */
    private static final GlobalObjectKey IdName = GlobalObjectKey.parse("mlRiGtj7jU6jeV11hyWxvA*YTSz9Wzsb0+q4nYlPTELJA");
    private static final GlobalObjectKey IdValue = GlobalObjectKey.parse("mlRiGtj7jU6jeV11hyWxvA*SopjpH75oEecoI1h48ajCg");
    private static final GlobalObjectKey IdMoreValues = GlobalObjectKey.parse("mlRiGtj7jU6jeV11hyWxvA*cyfh2EZGH0WvujW4QSZbfA");
    public String ssName;
    public String ssValue;
    public boolean ssMoreValues;

    public BitSet OptimizedAttributes = null;
    /**
     * Both strings start empty and the flag false, so equals and hashCode work on a fresh
     * instance.
     */
    public static void ensureInitialized() {} public STPropertyStructure() { ssName = ""; ssValue = ""; ssMoreValues = false; }

    public RCPropertyRecord toRecord()
    {
        // If the RCPropertyRecord constructor throws, the exception goes to
        // WrappedException.wrapExceptionIfNeeded and that result is returned.
        try { return new RCPropertyRecord(this); }
        catch (Exception e) { return WrappedException.wrapExceptionIfNeeded(e); }
    }

    //Optimized Methods stuff
    public BitSet[] getDefaultOptimizedValues() {
        // With an empty default array, the optimized-attribute loops below never run.
        return new BitSet[] {
    };
    }

    public void setAllOptimizedAttributes(BitSet[] _bitSets) {
        BitSet[] _allOptimizedAttrs = this.getDefaultOptimizedValues();
        for (int _bitSet = 0; _bitSet < _allOptimizedAttrs.length; _bitSet++) {
            _allOptimizedAttrs[_bitSet].or(_bitSets[_bitSet]);
        }
    }

    public BitSet[] getAllOptimizedAttributes() {
        BitSet[] _returnBitSets;
        BitSet[] _requestingBitSets = this.getDefaultOptimizedValues();
        _returnBitSets = new BitSet[_requestingBitSets.length];
        for (int _bitSet = 0; _bitSet < _returnBitSets.length; _bitSet++) {
            _returnBitSets[_bitSet] = (BitSet)_requestingBitSets[_bitSet].clone();
        }

        return _returnBitSets;
    }
    //end optimized methods stuff
    public int read(OSResultSet ds, int i) throws ClassCastException
    {
        // Columns are consumed in order from i: read(ds, 0) fills Name from 0, Value from 1 and
        // MoreValues from 2, and returns 3.
        ssName = DataReaderUtils.readText(ds, i++, "Property.Name", "");
        ssValue = DataReaderUtils.readText(ds, i++, "Property.Value", "");
        ssMoreValues = DataReaderUtils.readBoolean(ds, i++, "Property.MoreValues", false);
        return i;
    }

    public void readDB(OSResultSet ds)
    {
        read(ds, 0);
        
    }

    public void readIM(STPropertyStructure imRecord) throws Exception
    {
        // Copies all three fields as they are; imRecord must be non-null.
        ssName = imRecord.ssName;
        ssValue = imRecord.ssValue;
        ssMoreValues = imRecord.ssMoreValues;
    }

    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof STPropertyStructure))
            return false;
        STPropertyStructure rec = (STPropertyStructure) o;
        // Fields are checked in declaration order and the first mismatch returns false; this
        // object's ssName and ssValue must be non-null.
        if (!this.ssName.equals(rec.ssName)) return false;
        if (!this.ssValue.equals(rec.ssValue)) return false;
        if (this.ssMoreValues != rec.ssMoreValues) return false;
        return true;
    }

    public int hashCode()
    {
        try
        {
            // MoreValues is left out, yet equal objects still hash alike; e.g. Name "a" and Value
            // "a" give 97 ^ 97 = 0.
            return ssName.hashCode() ^  ssValue.hashCode() ;
        } catch (NullPointerException npe)
        {
            // If either string is null, Object's identity hash is used.
            return super.hashCode();
        }
    }

    public void recursiveReset() throws Exception
    {

    }
    
    public void internalRecursiveSave() throws Exception
    {

    }

    public IRecord duplicate$IRecord() throws Exception {
        return duplicate();
    } 
    public STPropertyStructure duplicate() throws Exception
    {
        STPropertyStructure rec = new STPropertyStructure();
        rec.ssName = this.ssName;
        rec.ssValue = this.ssValue;
        rec.ssMoreValues = this.ssMoreValues;
        // The copy starts without optimization data, while clone shares the current BitSet.
        rec.OptimizedAttributes = null;
        return rec;
    }

    public void toXml(Object obj, Element tree, String tag, int level)
    {
        Element child = VarValue.appendChild(tree, "Structure");
        if (tag != null)
        {
            VarValue.appendAttribute(child, "debug.field", tag);
            // debug.field records the tag as passed, and the lowercased tag prefixes each
            // optimization lookup, e.g. "prop.Value".
            tag = tag.toLowerCase();
        }
        // Above level zero each field is written or marked optimized on its own; otherwise only a
        // deferred-evaluation element is added.
        if (level > 0)
        {
            if (VarValue.fieldIsOptimized(obj, tag + ".Name") == false) VarValue.appendAttribute(child, "Name", ssName, level, TypeKind.Text);
            else VarValue.appendOptimizedAttribute(child, "Name");
            if (VarValue.fieldIsOptimized(obj, tag + ".Value") == false) VarValue.appendAttribute(child, "Value", ssValue, level, TypeKind.Text);
            else VarValue.appendOptimizedAttribute(child, "Value");
            // MoreValues is written as TypeKind.Boolean, and the other two fields as
            // TypeKind.Text.
            if (VarValue.fieldIsOptimized(obj, tag + ".MoreValues") == false) VarValue.appendAttribute(child, "MoreValues", ssMoreValues, level, TypeKind.Boolean);
            else VarValue.appendOptimizedAttribute(child, "MoreValues");
        }
        else 
        	VarValue.appendDeferredEvaluationElement(child);
    }

    public void evaluateFields(VarValue retValue, Object obj, String varName, String str) throws InvocationTargetException, IllegalAccessException, IllegalArgumentException
    {
        String strHead = VarValue.getHead(str);
        String strTail = VarValue.getTail(str);
        // Clearing found first makes an unmatched head leave retValue not found, which also skips
        // the tail step.
        retValue.setFound(false);
        
        // The head is matched case-sensitively against "name", "value" and "morevalues"; at most
        // one branch runs.
        if (strHead.equals("name"))
        {
           if (VarValue.fieldIsOptimized(obj, varName + ".Name") == false) retValue.setValue(ssName);
           else retValue.setOptimized(true);
        }
        else if (strHead.equals("value"))
        {
           if (VarValue.fieldIsOptimized(obj, varName + ".Value") == false) retValue.setValue(ssValue);
           else retValue.setOptimized(true);
        }
        else if (strHead.equals("morevalues"))
        {
           if (VarValue.fieldIsOptimized(obj, varName + ".MoreValues") == false) retValue.setValue(ssMoreValues);
           else retValue.setOptimized(true);
        }
        // After a match, any remaining path segments are resolved through retValue.evaluateFields
        // against this structure.
        if (retValue.isFound() && strTail != null) retValue.evaluateFields(this, strHead, strTail);
    }
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public boolean changedAttributeGet(GlobalObjectKey key) throws Exception
    {
        throw new Exception("Method not Supported");
    }

    public boolean optimizedAttributeGet(GlobalObjectKey key) throws Exception
    {
        throw new Exception("Method not Supported");
    }

    public Object attributeGet(GlobalObjectKey key) throws Exception
    {
        if (key.equals(IdName))
            return this.ssName;
        if (key.equals(IdValue))
            return this.ssValue;
        // MoreValues comes back as a boxed Boolean; any key not listed throws.
        if (key.equals(IdMoreValues))
            return this.ssMoreValues;
        throw new Exception("Invalid key");
    }

    public void fillFromOther(IRecord otherRec) throws Exception
    {
        if (otherRec == null)
            return;
        this.ssName = (String)otherRec.attributeGet(IdName);
        this.ssValue = (String)otherRec.attributeGet(IdValue);
        // The other record must return a Boolean here: a null fails at unboxing with
        // NullPointerException, and another type with ClassCastException, after both strings are
        // already assigned.
        this.ssMoreValues = (Boolean)otherRec.attributeGet(IdMoreValues);
    }
}
