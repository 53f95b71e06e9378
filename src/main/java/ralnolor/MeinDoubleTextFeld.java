/*
 * Text field for a decimal number that keeps the value in wert and the last valid text in kette.
 * Keystrokes outside digits, comma, point and minus are dropped; a comma is read as a decimal
 * point. Each insertion parses the text, and on leaving the field bad text is replaced by the last
 * valid value and focus is taken back.
 */
package ralnolor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MeinDoubleTextFeld
                         extends JTextField
{
  private final String zeichenmengeDouble = "0123456789,.-";
  /**
   * Last value read; getValue returns it without parsing the text.
   */
  private double wert;
  private String kette;
  
  public double getValue(){
    return wert;
  }
  public void setValue(double wert){
    this.wert = wert;
    kette = Double.toString(wert);
    setText(kette);   
  }
  
  /**
   * The parameter kette shadows the field, so this method never updates the field kette. A comma
   * counts as the decimal point, as in the handlers below; text that is no number falls back to 0.0.
   */
  public void setText(String kette){
    try
    {
      // super.setText fires insertUpdate, which parses the same text again.
      wert = Double.parseDouble(kette.replace(",","."));
      super.setText(kette);
    }
    catch(NumberFormatException ex)
    {
      wert = 0.0;
      kette = "0.0";
      super.setText(kette);    
    }
  }
  
  class MeinKeyAdapter
                    extends KeyAdapter
  {
    public void keyTyped(KeyEvent e)
    {
      // A backspace key char is a control character and is not inserted, so the typed character is
      // dropped.
      if (zeichenmengeDouble.indexOf(e.getKeyChar(), 0) < 0) e.setKeyChar('\b');
    }
  }

  class MeinFocusAdapter
                      extends FocusAdapter
  {
    public void focusGained(FocusEvent e)
    {
      // Selecting everything lets new input replace the old number.
      selectAll();
    }

    public void focusLost(FocusEvent evt)
    {
      try
      {
        String ket0 = getText().trim().replace(",",".");
        wert = Double.parseDouble(ket0);
        kette = ket0;
      }
      catch (NumberFormatException ex)
      {
        // Restores the last valid text and keeps focus in the field until the text parses.
        setText(kette);
        requestFocus();
      }
    }
  }

  class MeinTextListener
                      implements DocumentListener
  {
    public void insertUpdate(DocumentEvent e)
    {
      try
      {
        String ket0 = getText().trim().replace(",",".");
        // A lone "-" is no number yet, so wert and kette keep the last valid value.
        if (ket0.equals("-")) return;
        wert = Double.parseDouble(ket0);
        kette = ket0;
      }
      catch (NumberFormatException ex)
      {
        System.out.println("Fehler beim Einf\ufffdgen");
      }
    }

    public void changedUpdate(DocumentEvent e)
    {
    }

    /**
     * Deletions do not update wert; it changes again on the next insertion or when focus is lost.
     */
    public void removeUpdate(DocumentEvent e)
    {
    }
  }

  public MeinDoubleTextFeld(String s) {
    kette = s;
    // The listeners are added after this, so this setText does not reach MeinTextListener.
    setText(kette);

    try {
      wert = Double.parseDouble(getText().trim().replace(",", "."));
    }
    
    catch (NumberFormatException ex) {
      kette = "0.0";
      setText(kette);
      wert = 0.0;
    }
    addFocusListener(new MeinFocusAdapter());
    addKeyListener(new MeinKeyAdapter());
    getDocument().addDocumentListener(new MeinTextListener());
  }
  
  public MeinDoubleTextFeld() {
    kette = "0.0";
    setText(kette);
    wert = 0.0;
    addFocusListener(new MeinFocusAdapter());
    addKeyListener(new MeinKeyAdapter());
    getDocument().addDocumentListener(new MeinTextListener());
  }

}
