/*
 * Wraps one text field, Path, so it can be loaded from a result-set column, copied from another
 * instance or from any IRecord keyed by IdPath, and converted to an RCNodeRecord. For inspection,
 * toXml writes Path into a DOM element and evaluateFields resolves the path head "path". Each of
 * them defers to VarValue.fieldIsOptimized to replace the value with an optimized marker. equals
 * and hashCode look only at Path.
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
import ixtazo.nosauthentication.records.RCNodeRecord;
import ixtazo.objectkeys.GlobalObjectKey;
import ixtazo.runtimecommon.TypeKind;

@SuppressWarnings("unused")
public final class STNodeStructure
    implements Serializable, Cloneable, ITypedRecord<STNodeStructure>, ISimpleRecord
{

    /**
     * Key for the Path field, compared in attributeGet and requested from the other record in
     * fillFromOther.
     */
    private static final GlobalObjectKey IdPath = GlobalObjectKey.parse("mlRiGtj7jU6jeV11hyWxvA*agdSgE+GwEGwipWl+_GV1Q");
    public String ssPath;

    public BitSet OptimizedAttributes = null;
    /**
     * The constructor sets ssPath to an empty string, so a new instance never holds a null path.
     */
    public static void ensureInitialized() {} public STNodeStructure() { ssPath = ""; }

    public RCNodeRecord toRecord()
    {
        // A failing RCNodeRecord constructor has its exception passed to
        // WrappedException.wrapExceptionIfNeeded, whose result is returned.
        try { return new RCNodeRecord(this); }
        catch (Exception e) { return WrappedException.wrapExceptionIfNeeded(e); }
    }

    //Optimized Methods stuff
    public BitSet[] getDefaultOptimizedValues() {
        // No default bit sets exist, so setAllOptimizedAttributes does nothing and
        // getAllOptimizedAttributes yields an empty array.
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
        // Consumes exactly one column: read(ds, 2) takes Path from column 2 and returns 3 for the
        // next reader.
        ssPath = DataReaderUtils.readText(ds, i++, "Node.Path", "");
        return i;
    }

    public void readDB(OSResultSet ds)
    {
        // Reading a full row starts at column 0; the returned index is not needed.
        read(ds, 0);
        
    }

    public void readIM(STNodeStructure imRecord) throws Exception
    {
        ssPath = imRecord.ssPath;
    }

    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof STNodeStructure))
            return false;
        STNodeStructure rec = (STNodeStructure) o;
        // Equality rests solely on ssPath, which must be non-null on this object.
        if (!this.ssPath.equals(rec.ssPath)) return false;
        return true;
    }

    public int hashCode()
    {
        try
        {
            return ssPath.hashCode() ;
        } catch (NullPointerException npe)
        {
            // When ssPath is null, Object's identity hash is returned instead.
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
    public STNodeStructure duplicate() throws Exception
    {
        STNodeStructure rec = new STNodeStructure();
        rec.ssPath = this.ssPath;
        // The copy gets no optimization data, whereas clone keeps the same BitSet reference in
        // both objects.
        rec.OptimizedAttributes = null;
        return rec;
    }

    public void toXml(Object obj, Element tree, String tag, int level)
    {
        Element child = VarValue.appendChild(tree, "Structure");
        if (tag != null)
        {
            VarValue.appendAttribute(child, "debug.field", tag);
            // The unchanged tag is recorded for debugging; the lowercase form, e.g. "node" for
            // "Node", prefixes ".Path" in the optimization lookup.
            tag = tag.toLowerCase();
        }
        // A positive level writes Path or its optimized marker; otherwise evaluation is deferred
        // through a placeholder element.
        if (level > 0)
        {
            if (VarValue.fieldIsOptimized(obj, tag + ".Path") == false) VarValue.appendAttribute(child, "Path", ssPath, level, TypeKind.Text);
            else VarValue.appendOptimizedAttribute(child, "Path");
        }
        else 
        	VarValue.appendDeferredEvaluationElement(child);
    }

    public void evaluateFields(VarValue retValue, Object obj, String varName, String str) throws InvocationTargetException, IllegalAccessException, IllegalArgumentException
    {
        String strHead = VarValue.getHead(str);
        String strTail = VarValue.getTail(str);
        // Resetting found means an unknown head leaves retValue not found, so the tail is never
        // evaluated.
        retValue.setFound(false);
        
        if (strHead.equals("path"))
        {
           if (VarValue.fieldIsOptimized(obj, varName + ".Path") == false) retValue.setValue(ssPath);
           else retValue.setOptimized(true);
        }
        // Remaining segments after a matched head are resolved by retValue.evaluateFields against
        // this structure.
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
        if (key.equals(IdPath))
            return this.ssPath;
        throw new Exception("Invalid key");
    }

    public void fillFromOther(IRecord otherRec) throws Exception
    {
        if (otherRec == null)
            return;
        // Returns early on null; otherwise the value stored under IdPath must be a String, or the
        // cast throws ClassCastException.
        this.ssPath = (String)otherRec.attributeGet(IdPath);
    }
}
