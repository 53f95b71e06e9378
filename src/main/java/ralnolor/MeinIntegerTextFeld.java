package ralnolor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MeinIntegerTextFeld extends JTextField {

  private final String zeichenmengeInteger="0123456789-";
  private int wert;
  private String kette;

  /**
  * Diese Funktion liefert den aktuellen Wert aus 'wert'
  */
  public int getValue() {
    return wert;
  }

  public void setValue(int wert) {
    this.wert=wert;
    kette=Integer.toString(wert);
    setText(kette);
  }

  /**
   * The parameter hides the field, so only wert is updated here.
   */
  public void setText(String kette) {
    // Nicht ganzzahlige Texte werden durch "0" ersetzt
    try {
      wert=Integer.parseInt(kette);
      super.setText(kette);
    }
    catch (NumberFormatException ex) {
      wert=0;
      kette="0";
      super.setText(kette);
    }
  }

  /**
  * MeinKeyAdapter erzeugt ein Objekt, dass Zeichen, die nicht zum
  * String "zeichenmengeInteger" gehoeren gar nicht bis zur Ausgabe weiterleitet
  *
  */
  class MeinKeyAdapter extends KeyAdapter {

    public void keyTyped(KeyEvent e) {
      if (zeichenmengeInteger.indexOf(e.getKeyChar(),0) < 0) {
        // A disallowed character is swapped for a backspace instead of being consumed, so it is
        // not inserted. The minus sign passes at any position, so "1-2" can be typed and is only
        // rejected on focus loss.
        e.setKeyChar('\b');
      }
    }
  }

  /*
  * MeinFocusAdapter markiert beim Fokuserhalt den ganzen Text und uebernimmt
  * beim Fokusverlust den eingegebenen Wert. Ist die Eingabe keine ganze Zahl,
  * wird der letzte gueltige Text wiederhergestellt und der Fokus zurueckgeholt.
  */
  class MeinFocusAdapter extends FocusAdapter {
    public void focusGained(FocusEvent e) {
      selectAll();
    }

    public void focusLost(FocusEvent evt) {
      try {
        String ket0=getText().trim();
        wert = Integer.parseInt(ket0);
        kette=ket0;
      }
      catch(NumberFormatException ex) {
        // Restores the last text that parsed and keeps focus in the field until the input is a
        // whole number.
        setText(kette);
        requestFocus();
      }
    }
  }

  class MeinTextListener implements DocumentListener {
    public void insertUpdate(DocumentEvent e) {
      try {
        String ket0=getText().trim();
        // A lone minus, the first step of a negative number, is no number yet: wert and kette keep
        // the last valid value.
        if(ket0.equals("-"))return;
        wert = Integer.parseInt(ket0);
        kette=ket0;
      }
      catch(NumberFormatException ex) {
        System.out.println("Fehler beim Einf\ufffdgen");
      }
    }

    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Deletions leave wert unchanged until focus is lost.
     */
    public void removeUpdate(DocumentEvent e) {
    }
  }

  /**
  * MeinIntegerTextFeld(String) erzeugt ein Textfeld fuer Integer-Eingaben
  * mit dem uebergebenen Anfangstext. Ist dieser keine ganze Zahl, wird "0"
  * verwendet.
  */
  public MeinIntegerTextFeld(String text) {
	  super();
    kette=text;
    setText(kette);
    try {
      wert = Integer.parseInt(getText().trim());
    }
    catch(NumberFormatException ex) {
      kette="0";
      setText(kette);
      wert=0;
    }
    // Listeners are added after the initial text is set, so that text never reaches them.
    addFocusListener( new MeinFocusAdapter());
	  addKeyListener( new MeinKeyAdapter());
	  getDocument().addDocumentListener( new MeinTextListener());
  }

/**
* MeinIntegerTextFeld() erzeugt ein Textfeld fuer Integer-Eingaben
* mit dem Anfangswert 0.
*/
public MeinIntegerTextFeld() {
  super();
  kette="0";
  setText(kette);
  wert=0;
  addFocusListener( new MeinFocusAdapter());
  addKeyListener( new MeinKeyAdapter());
  getDocument().addDocumentListener( new MeinTextListener());
}
}
