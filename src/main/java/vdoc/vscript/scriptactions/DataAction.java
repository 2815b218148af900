package vdoc.vscript.scriptactions;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JLabel;
import javax.swing.text.BadLocationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vscript.Controller;
import vdoc.vscript.editor.HighlightData;
import vdoc.vscript.textcomponents.SpaceTabTextField;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * <p/>
 * This class represents a data item of a script.
 *
 */
public abstract class DataAction implements VScriptAction
{

    public final static int FREE_FORMAT = 0;
    public final static int FIXED_FORMAT = FREE_FORMAT + 1;
    /**
     * The array is indexed by FREE_FORMAT and FIXED_FORMAT, so the constants must stay 0 and 1 in
     * that order.
     */
    public final static String[] DATA_FORMAT = new String[FIXED_FORMAT + 1];

    static
    {
        // The display names are looked up once, when the class loads.
        DATA_FORMAT[FREE_FORMAT] = InterUtil.getVscriptString("Free");
        DATA_FORMAT[FIXED_FORMAT] = InterUtil.getVscriptString("Fixed");
    }

    /** The name of the data action. */

    private String name = null;

    /** The highlights. */

    private HighlightData[] highlights = null;

    /** The flag used to designate if the offset is absolute */

    private boolean isAbsolute = true;

    /** The previous line number is used for relative offsets. */

    private int prevLineNumber = 0;

    /** The format type of the data action, free or fixed. */

    private int nFormatType = FREE_FORMAT;

    /** The separator used by the format type. */

    private String separator = " ,\t";

    /** The field id for free format. */

    private int freeFieldID = 1;

    /** The flag used to designate if this data item is an integer or double value*/

    private boolean bInt = false;

    /** The flag used to designate if this data item is an array of values. */

    private boolean bArray = false;

    /** The offset between array elements in terms of lines. */

    private int nArrayLineOffset = 1;

    /** The length of the array. Defaults to 1. */

    private int nArrayLength = 1;

    /** The auxiliary field for holding the selection length */
    private int nSelectionLength = 0;

    /** The label used for the data action in list panes*/
    private JLabel nameLabel = null;

    /** Fonts used to show normal and bold labels. */

    private static Font normFont;
    private static Font boldFont;

    /** Auxiliary field for holding the line number */

    private int nAuxLineNum = 0;

    /** Auxiliary field for holding the column number */

    private int nAuxColNum = 0;

    /**
     * The support object is created lazily on first use and is not serialised, since it is
     * transient.
     */
    protected transient PropertyChangeSupport propertyChange;


    public DataAction()
    {
        // The fonts are static and are taken once from the first instance's label. Every later
        // instance shares them, and the bold font only changes the style.
        if (normFont == null)
        {
            normFont = getNameLabel().getFont();
        }

        if (boldFont == null)
        {
            boldFont = new Font(normFont.getName(), Font.BOLD, normFont.getSize());
        }

    }

    /**
     * Constructor for the DataAction object.
     *
     * @param highlights the highlights which have to be correctly defined.
     */
    public DataAction(HighlightData[] highlights)
    {
        this();

        // Each highlight is rebuilt from its parts so that this action does not share
        // HighlightData objects with the caller's array.
        this.highlights = new HighlightData[highlights.length];

        for (int i = 0; i < this.highlights.length; i++)
        {
            this.highlights[i] = new HighlightData(highlights[i].getTag(), highlights[i].getTextArea(),
                                                   highlights[i].getType(), highlights[i].getOffSetStart(),
                                                   highlights[i].getOffSetEnd());
        }
    }

    /**
     * Copy constructor - for the DataAction object.
     *
     * @param dr the dataaction to copy
     */
    public DataAction(DataAction dr)
    {
        this();

        // A null source leaves a default-initialised action.
        if (dr == null)
        {
            return;
        }

        setName(dr.getName());

        HighlightData[] tmpHilite = dr.getHighlight();

        if (tmpHilite != null)
        {
            // The copy gets its own HighlightData objects. When the source has no highlights, this
            // copy keeps null as well.
            this.highlights = new HighlightData[tmpHilite.length];

            for (int i = 0; i < this.highlights.length; i++)
            {
                this.highlights[i] = new HighlightData(tmpHilite[i].getTag(), tmpHilite[i].getTextArea(),
                                                       tmpHilite[i].getType(), tmpHilite[i].getOffSetStart(),
                                                       tmpHilite[i].getOffSetEnd());
            }
        }

        // Order matters here. Absolute mode and the previous line number must be in place before
        // setSelectionLength, because it converts the line number through both. The highlights are
        // copied before that for the same reason.
        setIsAbsolute(dr.isAbsolute());
        this.prevLineNumber = dr.getPrevLineNumber();

        setIsFixedFormat(dr.isFixedFormat());
        setSeparator(dr.getSeparator());
        setFreeFieldID(dr.getFreeFieldID());
        setSelectionLength(dr.getSelectionLength());
        setAuxColNum(dr.getAuxColNum());
        setAuxLineNum(dr.getAuxLineNum());
        setIsInteger(dr.isInteger());
        // setIsArray runs before setArrayLength, so the name label built by setArrayLength already
        // knows whether to show the length.
        setIsArray(dr.isArray());
        setArrayLength(dr.getArrayLength());
        setArrayLineOffset(dr.getArrayLineOffset());
    }


    /**
     * This method is the workhorse method for translating an controller action to an Dom XML
     * data item.
     *
     * @param document the XML  document to which this element belongs
     * @param element  the default root element associated with this type
     */
    protected Element action2XML(Document document, Element element)
    {
        element.appendChild(DOMUtil.createStringNode(document, "Name", getName()));

        element.appendChild(DOMUtil.createIntNode(document, "PrevLine", getPrevLineNumber()));

        element.appendChild(DOMUtil.createIntNode(document, "LineOffSet", getAuxLineNum()));

        element.appendChild(DOMUtil.createStringNode(document, "AbsOffSet", String.valueOf
                (isAbsolute())));

        element.appendChild(DOMUtil.createStringNode(document, "FixedFormat", String.valueOf
                (isFixedFormat())));

        // Free format writes Separator and FieldID, while fixed format writes StartColumn and
        // Length instead. xml2Action reads back exactly the same split, so the two must change
        // together.
        if (getFormatType() == FREE_FORMAT)
        {
            // Key characters are converted back to their VALUES text before writing. setSeparator
            // reverses this conversion on load.
            element.appendChild(DOMUtil.createStringNode(document, "Separator", repackageSeparator(getSeparator())));

            element.appendChild(DOMUtil.createIntNode(document, "FieldID", getFreeFieldID()));
        }
        else
        {
            element.appendChild(DOMUtil.createIntNode(document, "StartColumn", getAuxColNum()));

            element.appendChild(DOMUtil.createIntNode(document, "Length", getSelectionLength()));
        }

        element.appendChild(DOMUtil.createStringNode(document, "IsInteger", String.valueOf
                (isInteger())));

        element.appendChild(DOMUtil.createStringNode(document, "IsArray", String.valueOf
                (isArray())));

        element.appendChild(DOMUtil.createIntNode(document, "ArrayLength", getArrayLength()));
        element.appendChild(DOMUtil.createIntNode(document, "ArrayLineOffset", getArrayLineOffset()));

        return element;
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        getPropertyChange().addPropertyChangeListener(listener);
    }

    public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        getPropertyChange().addPropertyChangeListener(propertyName, listener);
    }

    public void firePropertyChange(PropertyChangeEvent evt)
    {
        getPropertyChange().firePropertyChange(evt);
    }

    public void firePropertyChange(String propertyName, int oldValue, int newValue)
    {
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
    {
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    public int getAuxColNum()
    {
        return nAuxColNum;
    }

    public int getAuxLineNum()
    {
        return nAuxLineNum;
    }

    public int getFormatType()
    {
        return nFormatType;
    }

    /** Returns the free field id. */

    public int getFreeFieldID()
    {
        return freeFieldID;
    }

    /**
     * Gets the highlight
     *
     * @return The highlight value
     */
    public HighlightData[] getHighlight()
    {
        return highlights;
    }

    /**
     * Gets the absolute line number from the highlight data
     *
     * @return The line number
     */
    public int getLineNumberFromHighlight()
    {
        int nRetVal = 0;

        if (highlights != null && highlights[0] != null)
        {
            try
            {
                if (isAbsolute())
                {
                    nRetVal = highlights[0].getLineNumber();
                }
                else
                {
                    // In relative mode the stored line is counted from the previous data item. For
                    // example, a highlight on line 12 with a previous line of 10 gives 2. On
                    // BadLocationException the error flag is set and 0 is returned.
                    nRetVal = highlights[0].getLineNumber() - getPrevLineNumber();
                }
            }
            catch (BadLocationException e)
            {
                setIsError(true);
            }

        }

        return nRetVal;
    }


    /**
     * Gets the absolute line number
     *
     * @return The line number
     */
    public int getLineNumber()
    {
        int nRetVal = 0;

        // The auxiliary line is returned only while a first highlight exists. Otherwise 0 is
        // returned.
        if (highlights != null && highlights[0] != null)
        {
            nRetVal = getAuxLineNum();
        }

        return nRetVal;
    }

    /**
     * Gets the name of the dataaction
     *
     * @return The data type name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Gets the previous line number
     */

    public int getPrevLineNumber()
    {
        return prevLineNumber;
    }

    protected PropertyChangeSupport getPropertyChange()
    {
        // Lazy creation means a deserialised object regains its support object on first access.
        // Listeners are not carried over.
        if (propertyChange == null)
        {
            propertyChange = new PropertyChangeSupport(this);
        }

        return propertyChange;
    }

    /** Returns the length of the currently selected word. */

    public int getSelectionLength()
    {
        return nSelectionLength;
    }

    public String getSeparator()
    {
        return separator;
    }

    /**
     * Gets the column number of the current highlight. It is a 1-based index. Returns 0 if the
     * data action highlight is bogus.
     */

    public int getStartColumn()
    {
        int nRetVal = 0;

        if (highlights != null && highlights[0] != null)
        {
            try
            {
                nRetVal = highlights[0].getStartColumn();
            }
            catch (Exception e)
            {
                setIsError(true);
            }
        }

        return nRetVal;
    }


    /**
     * Gets the column number from the auxiliary column field. Returns 0 if the data action
     * highlight is bogus.
     */

    public int getStartColumn2()
    {
        int nRetVal = 0;

        // The auxiliary column is returned only while a first highlight exists. Otherwise 0 is
        // returned.
        if (highlights != null && highlights[0] != null)
        {
            try
            {
                nRetVal = nAuxColNum;
            }
            catch (Exception e)
            {
                setIsError(true);
            }
        }

        return nRetVal;
    }

    protected void handleException(Throwable e)
    {
        new ProcessException(e);
    }

    public synchronized boolean hasListeners(String propertyName)
    {
        return getPropertyChange().hasListeners(propertyName);
    }

    /** Returns true if the offset is to be reckoned from first line. */

    public boolean isAbsolute()
    {
        return this.isAbsolute;
    }

    public boolean isFixedFormat()
    {
        return (getFormatType() == FIXED_FORMAT);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        getPropertyChange().removePropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        getPropertyChange().removePropertyChangeListener(propertyName, listener);
    }

    public void setAuxColNum(int nAuxColNum)
    {
        this.nAuxColNum = nAuxColNum;
    }

    public void setAuxLineNum(int nAuxLineNum)
    {
        this.nAuxLineNum = nAuxLineNum;
    }

    public void setFormatType(int nFormatType)
    {
        this.nFormatType = nFormatType;
    }

    /** Sets the free field id. */

    public void setFreeFieldID(int freeFieldID)
    {
        int oldVal = this.freeFieldID;
        this.freeFieldID = freeFieldID;

        // Listeners of "freeFieldID" are notified only when the value actually changes, as
        // PropertyChangeSupport drops events with equal old and new values.
        firePropertyChange("freeFieldID", oldVal, this.freeFieldID);
    }

    /**
     * Sets the highlight data to the given value
     *
     * @param value The new highlight
     */
    public void setHighlight(HighlightData[] value)
    {
        this.highlights = value;
    }

    /** Sets if the offset should be referenced from the first line */

    public void setIsAbsolute(boolean flag)
    {
        this.isAbsolute = flag;
    }

    public void setIsFixedFormat(boolean flag)
    {
        if (flag)
        {
            nFormatType = FIXED_FORMAT;
        }
        else
        {
            nFormatType = FREE_FORMAT;
        }
    }

    /**
     * Sets the line number and the offset in columns of the data action.
     *
     * @param lineNumber  the line number of the data to be set
     * @param columnStart the column start of the data to be set
     * @param length      the length of the data to be set. 0 if bogus or whitespace.
     */
    public void setLineColumnNumbers(int lineNumber, int columnStart, int length)
    {
        // The length is stored even when there is no highlight to update.
        nSelectionLength = length;

        if (highlights != null && highlights[0] != null)
        {
            try
            {
                if (isAbsolute())
                {
                    highlights[0].setLineColumnNumbers(lineNumber, columnStart, length);
                }
                else
                {
                    // This is the inverse of getLineNumberFromHighlight for relative offsets. A
                    // relative line of 2 with a previous line of 10 places the highlight on line
                    // 12.
                    highlights[0].setLineColumnNumbers(getPrevLineNumber() + lineNumber, columnStart, length);
                }

            }
            catch (BadLocationException e)
            {
                setIsError(true);
            }
        }

    }

    /** Sets the offset relative to the previous data item. */

    public void setLineNumber(int lineNumber)
    {
        // The highlight is moved first, and the line is then also kept in the auxiliary field.
        // getLineNumber and the XML "LineOffSet" node read that auxiliary field, not the
        // highlight.
        setLineColumnNumbers(lineNumber, getStartColumn(), getSelectionLength());

        setAuxLineNum(lineNumber);
    }

    /**
     * Sets the name of the dataaction
     *
     * @param value The new name
     */
    public void setName(String value)
    {
        name = value;

        // Setting the name also updates the list label.
        setNameLabel();
    }

    /** Sets the previous line number */

    public void setPrevLineNumber(int lineNumber)
    {
        this.prevLineNumber = lineNumber;
    }

    /**
     * Sets the length of the currently selected text
     */
    public void setSelectionLength(int length)
    {
        nSelectionLength = length;
        // This reapplies the current line and column with the new length. The line is first
        // converted back to the absolute or relative form, and setLineColumnNumbers then converts
        // it forward again.
        setLineColumnNumbers(getLineNumberFromHighlight(), getStartColumn(), length);
    }

    /** Sets the separator string for the free format type. */

    public void setSeparator(String sep)
    {
        StringBuffer sb = new StringBuffer();

        sb.append(sep);

        for (int i = 0; i < SpaceTabTextField.KEYS.length; i++)
        {
            int loc;

            // indexOf restarts from the beginning after every replacement, so all occurrences of
            // VALUES[i] are replaced by KEYS[i]. The loop ends only when none are left.
            while ((loc = sb.toString().indexOf(SpaceTabTextField.VALUES[i])) != -1)
            {
                sb.delete(loc, loc + SpaceTabTextField.VALUES[i].length());
                sb.insert(loc, SpaceTabTextField.KEYS[i]);
            }
        }

        separator = sb.toString();
    }

    /** Converts the separator string for XML output. */

    public String repackageSeparator(String sep)
    {
        StringBuffer sb = new StringBuffer();

        sb.append(sep);

        for (int i = 0; i < SpaceTabTextField.KEYS.length; i++)
        {
            int loc;

            while ((loc = sb.toString().indexOf(SpaceTabTextField.KEYS[i])) != -1)
            {
                // Each KEYS entry is removed as a single character, so this step relies on every
                // key being one character long.
                sb.deleteCharAt(loc);
                sb.insert(loc, SpaceTabTextField.VALUES[i]);
            }
        }

        return sb.toString();
    }

    /**
     * Sets the column number of the current highlight. It is a 1-based index.
     */

    public void setStartColumn(int column)
    {
        setLineColumnNumbers(getLineNumberFromHighlight(), column, getSelectionLength());
    }

    /**
     * Gets a string representation of the data request action - the name of it.
     */
    @Override
    public String toString()
    {
        return getName();
    }

    /**
     * This method is the workhorse method for XML translation to an controller action.
     *
     * @param lineNumber the line number where this action links to
     * @param ctrl       the controller to use; may be null.
     * @param elem       the element definition for this action
     * @throws DOMUtilException generated if there is a problem with the XML
     */
    protected void xml2Action(int lineNumber, Controller ctrl, Element elem) throws DOMUtilException
    {
        // defaults used when the optional fields are missing

        setIsInteger(false);
        setIsArray(false);
        setArrayLineOffset(1);
        setArrayLength(1);

        try
        {
            setIsInteger((Boolean.valueOf(DOMUtil.readStringNode(elem, "IsInteger"))).booleanValue());
            setIsArray((Boolean.valueOf(DOMUtil.readStringNode(elem, "IsArray"))).booleanValue());
            setArrayLength(DOMUtil.readIntNode(elem, "ArrayLength"));
            setArrayLineOffset(DOMUtil.readIntNode(elem, "ArrayLineOffset"));
        }
        catch (Exception e)
        {
            // these fields are optional - just continue
        }

        // From here on the fields are required, and a missing one propagates DOMUtilException to
        // the caller. By that point the optional fields above may already have been applied.
        setName(DOMUtil.readStringNode(elem, "Name"));

        setPrevLineNumber(DOMUtil.readIntNode(elem, "PrevLine"));

        setIsFixedFormat((Boolean.valueOf(DOMUtil.readStringNode(elem, "FixedFormat"))).
                booleanValue());

        setIsAbsolute((Boolean.valueOf(DOMUtil.readStringNode(elem, "AbsOffSet"))).booleanValue
                ());

        setAuxLineNum(DOMUtil.readIntNode(elem, "LineOffSet"));

        // This branch depends on FixedFormat having been read just above. It mirrors action2XML,
        // so only the fields written for the current format are read back.
        if (getFormatType() == FREE_FORMAT)
        {
            setSeparator(DOMUtil.readStringNode(elem, "Separator"));
            setFreeFieldID(DOMUtil.readIntNode(elem, "FieldID"));
        }
        else
        {
            setAuxColNum(DOMUtil.readIntNode(elem, "StartColumn"));
            // setSelectionLength also pushes the length into the first highlight. When the
            // controller is null, highlights may still be null, and only the stored length
            // changes.
            setSelectionLength(DOMUtil.readIntNode(elem, "Length"));

        }

        // highlights are only created when a controller exists

        if (ctrl != null)
        {
            int nLocalArrayLength = isArray() ? getArrayLength() : 1;

            // add a highlight to the text area at the given line number

            this.highlights = new HighlightData[nLocalArrayLength];

            for (int i = 0; i < this.highlights.length; i++)
            {
                // Every highlight starts on lineNumber.
                this.highlights[i] = ctrl.getTextArea().addHighlight(lineNumber, 1, 2);
            }
        }
    }

    public boolean isInteger()
    {
        return bInt;
    }

    public void setIsInteger(boolean b)
    {
        bInt = b;
    }

    public boolean isArray()
    {
        return bArray;
    }

    public void setIsArray(boolean b)
    {
        bArray = b;

        // The label is refreshed because the array flag switches both the suffix and the font.
        setNameLabel();
    }

    public int getArrayLineOffset()
    {
        return nArrayLineOffset;
    }

    public void setArrayLineOffset(int i)
    {
        nArrayLineOffset = i;
    }

    public int getArrayLength()
    {
        // The stored length is ignored unless the item is an array. This is why a non-array always
        // reports 1, whatever length was set.
        return isArray() ? nArrayLength : 1;
    }

    public void setArrayLength(int i)
    {
        nArrayLength = i;

        // The label is refreshed so that the shown array length stays current.
        setNameLabel();
    }

    /** Sets the name label, showing the length of the array in parenthesis if applicable. */

    public void setNameLabel()
    {
        StringBuffer sb = new StringBuffer();
        // The label text is the name, followed by " (n)" for arrays. For example, a 5-element
        // array named x shows "x (5)" in bold.
        sb.append(getName());

        if (isArray())
        {
            sb.append(" (");
            sb.append(getArrayLength());
            sb.append(')');

            getNameLabel().setText(sb.toString());
            getNameLabel().setFont(boldFont);
        }
        else
        {
            getNameLabel().setText(sb.toString());
            getNameLabel().setFont(normFont);
        }
    }

    public JLabel getNameLabel()
    {
        // Creating the label first replaces a null name with "". As a result, getName returns ""
        // rather than null after the first label access.
        if (nameLabel == null)
        {
            if (this.getName() == null)
            {
                setName("");
            }
            nameLabel = new JLabel(this.getName());
        }

        return nameLabel;
    }


}
