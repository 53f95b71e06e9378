/*
 * Drives the FeigenbaumDiagramm window the way a user would and checks the result in the pixels of
 * the coordinate system's image kos.bufKos. Each test gets a new window, built and disposed on the
 * event dispatch thread, and reads its private components and its KoSyst by reflection. Typing
 * goes through the text document and is followed by direct focus-lost calls, so fields apply their
 * value without real focus changes; mouse and key events are dispatched straight to the
 * components. Modal dialogs are answered by a helper thread that beantworte must start before the
 * click that opens the dialog.
 */
package ralnolor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Die Jobs des Programms, so wie ein Benutzer sie im Fenster ausloest. Braucht eine Anzeige
 * (ohne Desktop: xvfb-run).
 */
class FeigenbaumDiagrammTest {

  private static final int BLAU = Color.BLUE.getRGB();
  private static final int SCHWARZ = Color.BLACK.getRGB();
  private static final int ROT = Color.RED.getRGB();
  /**
   * Gray values the test expects for coarse and fine grid lines, compared as ARGB ints against
   * BufferedImage.getRGB.
   */
  private static final int GROBRASTER = new Color(200, 200, 200).getRGB();
  private static final int FEINRASTER = new Color(230, 230, 230).getRGB();
  /** Textfelder des Fensters und die Werte in KoSyst, die sie setzen. */
  private static final String[][] FELDER = {{"tfxa", "xa"}, {"tfxe", "xe"}, {"tfya", "ya"},
      {"tfye", "ye"}, {"tfxscl", "xscl"}, {"tfyscl", "yscl"},
      {"tfxStelleyAchse", "xStelleyAchse"}, {"tfyStellexAchse", "yStellexAchse"}};

  /**
   * Created anew for each test in starte and disposed in schliesse, so no state carries over
   * between tests.
   */
  private FeigenbaumDiagramm fenster;
  private KoSyst kos;

  @BeforeEach
  void starte() throws Exception {
    // Built on the EDT because it creates Swing components; kos can only be read after this has
    // returned.
    SwingUtilities.invokeAndWait(() -> fenster = new FeigenbaumDiagramm());
    kos = feld("kos");
  }

  @AfterEach
  void schliesse() throws Exception {
    SwingUtilities.invokeAndWait(() -> fenster.dispose());
  }

  @Test
  void startZeigtLogistischeGleichungImKoordinatensystem() throws Exception {
    aufEdt(() -> {
      assertEquals(0, this.<JComboBox<?>>feld("comboBoxIterFkt").getSelectedIndex());
      assertEquals("2mm", this.<JComboBox<?>>feld("comboBoxRaster").getSelectedItem());
      assertEquals(5, kos.rasterDivisor);
      // Same order as FELDER: xa, xe, ya, ye, xscl, yscl, xStelleyAchse, yStellexAchse.
      double[] start = {2.92, 4.03, -0.04, 1.07, 0.1, 0.1, 2.98, 0.0};
      for (int i = 0; i < FELDER.length; i++) {
        assertEquals(start[i], this.<MeinDoubleTextFeld>feld(FELDER[i][0]).getValue(), FELDER[i][0]);
        assertEquals(start[i], kosWert(FELDER[i][1]), FELDER[i][1]);
      }
      assertEquals(2.95, this.<MeinDoubleTextFeld>feld("tfkStart").getValue());
      // Achsen, ein Teilstrich, die Zahl darunter und beide Raster
      assertEquals(SCHWARZ, rgb(kos.xPix(2.98), kos.yPix(0.5)));
      assertEquals(SCHWARZ, rgb(kos.xPix(3.7), kos.yPix(0)));
      // A tick mark reaches at least 3 pixels above the x axis at k = 3.5.
      assertEquals(SCHWARZ, rgb(kos.xPix(3.5), kos.yPix(0) - 3));
      // The label under that tick lies in a 16 x 12 box starting 8 pixels left of it and 4 below
      // the axis, and must contain more than 5 black pixels.
      assertTrue(anzahl(SCHWARZ, kos.xPix(3.5) - 8, kos.yPix(0) + 4, 16, 12) > 5);
      assertTrue(linie(3.1, GROBRASTER));
      assertTrue(linie(3.12, FEINRASTER));
    });
  }

  @Test
  void iterierenZeichnetBifurkationsdiagramm() throws Exception {
    aufEdt(() -> {
      JButton iteriere = feld("btnIteriere");
      iteriere.doClick();
      // For the logistic equation the stable fixed point is 1 - 1/k, about 0.661 at k = 2.95, so
      // every blue point in that column must lie near it.
      nahe(blaueZeilen(2.95), 1 - 1 / 2.95);
      // At k = 3.2 the orbit alternates between two values, so blue points appear near both and
      // nowhere else.
      nahe(blaueZeilen(3.2), 0.513, 0.799);
      // die Ueberschrift in dunkelgrau
      assertTrue(anzahl(Color.DARK_GRAY.getRGB(), 160, 15, 300, 20) > 50);
      // Genauigkeitsstufe 3 fuellt jede Spalte von kStart bis k = 4 (darueber entweicht x),
      // Stufe 0 jede dritte
      assertEquals(kos.xPix(4.0) - kos.xPix(2.95), spalten());
      knopf(fenster, "Grafik löschen").doClick();
      this.<JSpinner>feld("spinnerGenauigkeit").setValue(0);
      iteriere.doClick();
      // (n + 2) / 3 is n / 3 rounded up, i.e. every third column counting the first; for a width
      // of 10 that gives columns 0, 3, 6, 9, which is 4.
      assertEquals((kos.xPix(4.0) - kos.xPix(2.95) + 2) / 3, spalten());
    });
  }

  @Test
  void gleichungSetztIhrenBereichUndIhreFormel() throws Exception {
    aufEdt(() -> {
      JComboBox<?> gleichung = feld("comboBoxIterFkt");
      JButton iteriere = feld("btnIteriere");
      // Gleichung, xa, ya, kStart, bei k = 0.5 der Fixpunkt
      double[][] faelle = {{1, -2, -2.1, -0.5, -0.366}, {2, -2, -0.1, -0.5, 0.134}};
      for (double[] fall : faelle) {
        gleichung.setSelectedIndex((int) fall[0]);
        assertEquals(fall[1], kos.xa);
        assertEquals(fall[2], kos.ya);
        assertEquals(fall[3], this.<MeinDoubleTextFeld>feld("tfkStart").getValue());
        // Choosing another equation must clear the graphic, so after the previous case was drawn
        // no blue pixel remains.
        assertEquals(0, blau(0, kos.breiteX + 1));
        iteriere.doClick();
        nahe(blaueZeilen(0.5), fall[4]);
      }
      gleichung.setSelectedIndex(3);
      assertEquals(-2.2, kos.xa);
      iteriere.doClick();
      // Equation 3 starts at k = -2.2 and must draw points both left and right of the column of k
      // = 0.
      assertTrue(blau(0, kos.xPix(0)) > 0);
      assertTrue(blau(kos.xPix(0) + 1, kos.breiteX + 1) > 0);
    });
  }

  @Test
  void koordinatenfelderWirkenBeimVerlassen() throws Exception {
    aufEdt(() -> {
      double[] neu = {3.0, 3.8, 0.1, 0.9, 0.2, 0.2, 3.5, 0.5};
      for (int i = 0; i < FELDER.length; i++) {
        // Each value takes effect in KoSyst only once the field loses focus, which tippe
        // simulates.
        tippe(feld(FELDER[i][0]), Double.toString(neu[i]));
        assertEquals(neu[i], kosWert(FELDER[i][1]), FELDER[i][1]);
      }
      // Setting xa to 3.0 also moves kStart to 3.0.
      assertEquals(3.0, this.<MeinDoubleTextFeld>feld("tfkStart").getValue());
      // The y axis now stands at k = 3.5 and the x axis at y = 0.5, so both are checked at points
      // on them.
      assertEquals(SCHWARZ, rgb(kos.xPix(3.5), kos.yPix(0.7)));
      assertEquals(SCHWARZ, rgb(kos.xPix(3.3), kos.yPix(0.5)));

      // xa mit Dezimalkomma setzt kStart ebenso, links von k = 0 wird gezeichnet
      this.<JComboBox<?>>feld("comboBoxIterFkt").setSelectedIndex(3);
      // A decimal comma is accepted like a dot.
      tippe(feld("tfxa"), "-2,2");
      assertEquals(-2.2, kos.xa);
      assertEquals(-2.2, this.<MeinDoubleTextFeld>feld("tfkStart").getValue());
      this.<JButton>feld("btnIteriere").doClick();
      assertTrue(blau(0, kos.xPix(0)) > 0);
    });
  }

  @Test
  void rasterdichteZeichntIhrGitter() throws Exception {
    aufEdt(() -> {
      JComboBox<?> raster = feld("comboBoxRaster");
      // Wahl, k mit Linie, deren Grauwert, k ohne Feinlinie
      Object[][] faelle = {{0, 3.1, GROBRASTER, 3.15}, {1, 3.15, FEINRASTER, 3.12},
          {3, 3.11, FEINRASTER, 3.115}, {2, 3.12, FEINRASTER, 3.15}};
      for (Object[] fall : faelle) {
        raster.setSelectedIndex((Integer) fall[0]);
        assertTrue(linie((Double) fall[1], (Integer) fall[2]), "Raster " + fall[0]);
        assertFalse(linie((Double) fall[3], FEINRASTER), "Raster " + fall[0]);
      }
      // Index 4 turns the grid off: no coarse line at 3.1 and not one fine-grid pixel anywhere in
      // the image.
      raster.setSelectedIndex(4);
      assertFalse(linie(3.1, GROBRASTER));
      assertEquals(0, anzahl(FEINRASTER, 0, 0, kos.breiteX + 1, kos.hoeheY + 1));
    });
  }

  @Test
  void mauskoordinatenStehenNebenDemZeiger() throws Exception {
    aufEdt(() -> {
      // The label is only added after MOUSE_ENTERED. At pixel 320 both coordinates are half the
      // range from their edge: 2.92 + 320 * 1.11 / 640 = 3.475 and 1.07 - 0.555 = 0.515.
      maus(MouseEvent.MOUSE_ENTERED, 320, 320, 0);
      maus(MouseEvent.MOUSE_MOVED, 320, 320, 0);
      JLabel info = (JLabel) kos.getComponent(0);
      // Built with String.format as well, so the expected text uses the same locale-dependent
      // decimal separator as the label.
      assertEquals(String.format("(%.3f | %.3f)", 3.475, 0.515), info.getText());
      // The label sits one pixel right of the pointer.
      assertEquals(321, info.getX());
      maus(MouseEvent.MOUSE_EXITED, 700, 320, 0);
      assertEquals(0, kos.getComponentCount());

      // Unchecking the box means that entering no longer adds a label.
      this.<JCheckBox>feld("checkBoxZeigeMausKoord").doClick();
      maus(MouseEvent.MOUSE_ENTERED, 320, 320, 0);
      assertEquals(0, kos.getComponentCount());
    });
  }

  @Test
  void zoomRechteckWirdNeuerBereich() throws Exception {
    aufEdt(() -> {
      this.<JCheckBox>feld("checkBoxZoomModusEin").doClick();
      // While the button is still held the red rectangle is visible: (100, 250) lies on its left
      // edge and (200, 400) on its bottom edge.
      ziehe(100, 100, 300, 400, () -> {
        assertEquals(ROT, rgb(100, 250));
        assertEquals(ROT, rgb(200, 400));
      });
      assertNotEquals(ROT, rgb(100, 250));
      JButton zoomdaten = knopf(fenster, "Zoomdaten in xa,xe, ... einsetzen");
      zoomdaten.doClick();
      // A pixel maps back as xa + px * (xe - xa) / 640 and ye - py * (ye - ya) / 640, both ranges
      // being 1.11; e.g. 2.92 + 100 * 1.11 / 640 = 3.0934375.
      double[] soll = {2.92 + 100 * 1.11 / 640, 2.92 + 300 * 1.11 / 640,
                       1.07 - 400 * 1.11 / 640, 1.07 - 100 * 1.11 / 640};
      for (int i = 0; i < soll.length; i++) {
        assertEquals(soll[i], this.<MeinDoubleTextFeld>feld(FELDER[i][0]).getValue(), 1e-9);
        assertEquals(soll[i], kosWert(FELDER[i][1]), 1e-9);
      }
      // With the new, narrower range a coarse grid line appears at 3.2.
      assertTrue(linie(3.2, GROBRASTER));

      // von rechts unten nach links oben gezogen: der Bereich bleibt
      ziehe(400, 400, 100, 100, () -> { });
      zoomdaten.doClick();
      assertEquals(soll[0], kos.xa, 1e-9);
      assertEquals(soll[3], kos.ye, 1e-9);
    });
  }

  @Test
  void textWirdMitStilHoeheUndFarbeGeschrieben() throws Exception {
    Color gruen = new Color(0, 160, 0);
    // Only read by reflection here; the clicks on them happen on the EDT below.
    JCheckBox zoom = feld("checkBoxZoomModusEin");
    JCheckBox text = feld("checkBoxTextModusEin");
    aufEdt(() -> {
      zoom.doClick();
      text.doClick();
      // Turning on text mode turns zoom mode off, in the checkbox and in KoSyst.
      assertFalse(zoom.isSelected());
      assertFalse(kos.zoomModus);
      tippe(feld("tfTextInGrafik"), "Hallo");
      this.<JComboBox<?>>feld("comboBoxTextStil").setSelectedIndex(2);
      this.<JSpinner>feld("spinnerTextHoehe").setValue(30);
    });
    // Started before the click, because the Farbwahl click opens a modal color dialog and that
    // invokeAndWait only returns once the dialog is closed.
    beantworte(JDialog.class, dialog -> {
      ((JColorChooser) finde((Container) dialog, k -> k instanceof JColorChooser)).setColor(gruen);
      // The OK button is found by the Look-and-Feel's own label text, so this works in any locale.
      knopf((Container) dialog, UIManager.getString("ColorChooser.okText")).doClick();
    });
    aufEdt(() -> knopf(fenster, "Farbwahl").doClick());
    aufEdt(() -> {
      maus(MouseEvent.MOUSE_ENTERED, 300, 300, 0);
      // In text mode a left click writes the text at the pointer; the reference below draws it
      // there with style index 2 taken as italic and height 30.
      maus(MouseEvent.MOUSE_PRESSED, 300, 300, InputEvent.BUTTON1_DOWN_MASK);
      BufferedImage soll = new BufferedImage(kos.breiteX + 1, kos.hoeheY + 1, BufferedImage.TYPE_INT_RGB);
      Graphics g = soll.getGraphics();
      g.setFont(new Font("SansSerif", Font.ITALIC, 30));
      g.setColor(gruen);
      g.drawString("Hallo", 300, 300);
      assertTrue(anzahl(soll, gruen.getRGB(), 0, 0, soll.getWidth(), soll.getHeight()) > 100);
      // Only green pixels are compared, so the coordinate system under the text does not count.
      assertEquals(0, KoSystTest.abweichend(soll, kos.bufKos, gruen));
      // Turning zoom mode back on turns text mode off.
      zoom.doClick();
      assertFalse(text.isSelected());
      assertFalse(kos.koSystTextZugriff);
    });
  }

  @Test
  void grafikLoeschenLaesstDasKoordinatensystem() throws Exception {
    aufEdt(() -> {
      // Snapshot of the image with only the coordinate system, before anything is iterated.
      int[] leer = pixel(kos.bufKos);
      this.<JButton>feld("btnIteriere").doClick();
      assertTrue(blau(0, kos.breiteX + 1) > 0);
      knopf(fenster, "Grafik löschen").doClick();
      assertArrayEquals(leer, pixel(kos.bufKos));
    });
  }

  @Test
  void grafikSpeichernSchreibtBmp(@TempDir Path ordner) throws Exception {
    // Answers the save dialog before the button opens it; the name without an extension comes back
    // as bild.bmp.
    beantworte(FileDialog.class, speichereAls(ordner, "bild"));
    aufEdt(() -> this.<JButton>feld("btnGrafikSpeichern").doClick());
    BufferedImage bild = ImageIO.read(ordner.resolve("bild.bmp").toFile());
    assertEquals(641, bild.getWidth());
    assertEquals(641, bild.getHeight());
    // The file holds exactly the pixels of bufKos.
    assertArrayEquals(pixel(kos.bufKos), pixel(bild));

    // ein Rechtsklick in die Grafik, der Name hat die Endung schon
    beantworte(FileDialog.class, speichereAls(ordner, "rechts.bmp"));
    // A right click in the graphic opens the same save dialog; a name that already ends in .bmp
    // gets no second extension.
    aufEdt(() -> maus(MouseEvent.MOUSE_PRESSED, 10, 10, InputEvent.BUTTON3_DOWN_MASK));
    assertTrue(Files.exists(ordner.resolve("rechts.bmp")));

    // Abbrechen schreibt nichts
    beantworte(FileDialog.class, dialog -> dialog.setVisible(false));
    aufEdt(() -> this.<JButton>feld("btnGrafikSpeichern").doClick());
    try (Stream<Path> dateien = Files.list(ordner)) {
      assertEquals(2, dateien.count());
    }
  }

  @Test
  void iterationenBleibenVierDrittelDerVoriterationen() throws Exception {
    aufEdt(() -> {
      MeinIntegerTextFeld iter = feld("tfIter");
      MeinIntegerTextFeld vor = feld("tfVorIter");
      tippe(vor, "1800");
      // Raising the pre-iterations to 1800 raises the iterations to 1800 * 4 / 3 = 2400.
      assertEquals(2400, iter.getValue());
      tippe(iter, "1000");
      // Lowering the iterations to 1000 lowers the pre-iterations to 1000 * 3 / 4 = 750.
      assertEquals(750, vor.getValue());
      // genug Iterationen, und weniger Voriterationen: nichts aendert sich
      tippe(vor, "600");
      // 1000 is already at least 600 * 4 / 3 = 800, so the iterations stay.
      assertEquals(1000, iter.getValue());
      tippe(iter, "2000");
      assertEquals(600, vor.getValue());
    });
  }

  @Test
  void zahlenfelderNehmenNurZahlen() throws Exception {
    aufEdt(() -> {
      MeinDoubleTextFeld xe = feld("tfxe");
      xe.selectAll();
      // Typed into the selected text, letters are dropped and the comma kept, leaving 3,9.
      tasten(xe, "3a,9x");
      assertEquals("3,9", xe.getText());
      verlasse(xe);
      assertEquals(3.9, kos.xe);
      // Leaving the field empty restores the last value, shown with a dot.
      tippe(xe, "");
      assertEquals("3.9", xe.getText());
      assertEquals(3.9, xe.getValue());

      MeinIntegerTextFeld iter = feld("tfIter");
      iter.selectAll();
      tasten(iter, "2,5b00");
      assertEquals("2500", iter.getText());
      // "1-2" does not become a new value; the field keeps 2500.
      tippe(iter, "1-2");
      assertEquals("2500", iter.getText());
      assertEquals(2500, iter.getValue());
    });
  }

  /** Fuehrt die Schritte auf dem Event-Dispatch-Thread aus und meldet ihre Fehler hier. */
  private static void aufEdt(Runnable schritte) throws Exception {
    try {
      SwingUtilities.invokeAndWait(schritte);
    } catch (InvocationTargetException e) {
      // Unwraps assertion failures and runtime exceptions thrown on the EDT, so JUnit reports them
      // as they are; checked causes stay wrapped.
      if (e.getCause() instanceof Error fehler) throw fehler;
      if (e.getCause() instanceof RuntimeException fehler) throw fehler;
      throw e;
    }
  }

  /** Ein privates Feld des Fensters. */
  @SuppressWarnings("unchecked")
  private <T> T feld(String name) {
    try {
      // getDeclaredField only finds fields declared in FeigenbaumDiagramm itself; a wrong name
      // fails the test as an AssertionError.
      java.lang.reflect.Field f = FeigenbaumDiagramm.class.getDeclaredField(name);
      f.setAccessible(true);
      return (T) f.get(fenster);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private double kosWert(String name) {
    try {
      // getField only finds public fields, so the names in FELDER must be public double fields of
      // KoSyst.
      return KoSyst.class.getField(name).getDouble(kos);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Depth-first search in component order: returns the first match, including nested containers,
   * or null if none matches.
   */
  private static Component finde(Container behaelter, Predicate<Component> passt) {
    for (Component k : behaelter.getComponents()) {
      if (passt.test(k)) return k;
      Component gefunden = k instanceof Container c ? finde(c, passt) : null;
      if (gefunden != null) return gefunden;
    }
    return null;
  }

  private static JButton knopf(Container behaelter, String text) {
    return (JButton) finde(behaelter, k -> k instanceof JButton b && text.equals(b.getText()));
  }

  /** Text kommt wie getippt ueber das Dokument, dann verliert das Feld den Fokus. */
  private static void tippe(JTextField f, String text) {
    // replaceSelection passes the text through the field's document, so any filtering applies as
    // for real typing.
    f.selectAll();
    f.replaceSelection(text);
    verlasse(f);
  }

  private static void verlasse(Component f) {
    // Calls the listeners directly instead of moving the focus, so this works even if the window
    // never holds the focus.
    for (FocusListener l : f.getFocusListeners()) {
      l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
    }
  }

  /** Tastenanschlaege, wie sie die Tastatur an das Feld schickt. */
  private static void tasten(JTextField f, String zeichen) {
    for (char z : zeichen.toCharArray()) {
      // redispatchEvent hands each KEY_TYPED event to the field itself, regardless of which
      // component has focus.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(f,
          new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, z));
    }
  }

  private void maus(int art, int x, int y, int tasten) {
    // The button number follows the mask: BUTTON3 mask gives BUTTON3, no mask gives NOBUTTON,
    // anything else BUTTON1.
    int taste = tasten == InputEvent.BUTTON3_DOWN_MASK ? MouseEvent.BUTTON3
              : tasten == 0 ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
    // Dispatched straight to kos, with click count 1 and no popup trigger.
    kos.dispatchEvent(new MouseEvent(kos, art, 0, tasten, x, y, 1, false, taste));
  }

  /** Zieht mit gedrueckter linker Taste und prueft vor dem Loslassen. */
  private void ziehe(int x1, int y1, int x2, int y2, Runnable vorDemLoslassen) {
    maus(MouseEvent.MOUSE_PRESSED, x1, y1, InputEvent.BUTTON1_DOWN_MASK);
    maus(MouseEvent.MOUSE_DRAGGED, x2, y2, InputEvent.BUTTON1_DOWN_MASK);
    vorDemLoslassen.run();
    // No mask on release, since no button is held any more.
    maus(MouseEvent.MOUSE_RELEASED, x2, y2, 0);
  }

  /**
   * Ein Helfer-Thread wartet auf den Dialog und beantwortet ihn, wie es der Benutzer taete: auf dem
   * EDT, also erst in der modalen Schleife des Dialogs. Ein Schliessen davor beendet sie nicht.
   */
  private static void beantworte(Class<? extends Window> art, Consumer<Window> antwort) {
    // Polls every 25 ms, up to 400 times (about 10 seconds), then gives up without answering.
    Thread helfer = new Thread(() -> {
      for (int i = 0; i < 400; i++) {
        for (Window w : Window.getWindows()) {
          if (art.isInstance(w) && w.isVisible()) {
            // Runs the answer on the EDT, where it is processed inside the dialog's modal loop.
            SwingUtilities.invokeLater(() -> antwort.accept(w));
            return;
          }
        }
        try {
          Thread.sleep(25);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    // Daemon, so a dialog that never appears does not keep the JVM alive.
    helfer.setDaemon(true);
    helfer.start();
  }

  /** Antwort auf den Speicherdialog wie Save mit diesem Namen. */
  private static Consumer<Window> speichereAls(Path ordner, String name) {
    return dialog -> {
      ((FileDialog) dialog).setDirectory(ordner + File.separator);
      ((FileDialog) dialog).setFile(name);
      // Hiding the dialog ends its modal wait as the Save button would, with the directory and
      // name set above.
      dialog.setVisible(false);
    };
  }

  private int rgb(int x, int y) {
    return kos.bufKos.getRGB(x, y);
  }

  private static int[] pixel(BufferedImage bild) {
    // All pixels row by row, for comparing whole images with assertArrayEquals.
    return bild.getRGB(0, 0, bild.getWidth(), bild.getHeight(), null, 0, bild.getWidth());
  }

  private int anzahl(int farbe, int x, int y, int breite, int hoehe) {
    return anzahl(kos.bufKos, farbe, x, y, breite, hoehe);
  }

  /**
   * Counts exact ARGB matches in columns x .. x + breite - 1 and rows y .. y + hoehe - 1; the
   * rectangle must lie inside the image.
   */
  private static int anzahl(BufferedImage bild, int farbe, int x, int y, int breite, int hoehe) {
    int n = 0;
    for (int sp = x; sp < x + breite; sp++) {
      for (int ze = y; ze < y + hoehe; ze++) {
        if (bild.getRGB(sp, ze) == farbe) n++;
      }
    }
    return n;
  }

  /** Blaue Punkte in den Spalten von bis ausschliesslich bis. */
  private int blau(int von, int bis) {
    // Covers all hoeheY + 1 rows of the image.
    return anzahl(BLAU, von, 0, bis - von, kos.hoeheY + 1);
  }

  private int spalten() {
    int n = 0;
    // Columns 0 to breiteX inclusive, the full image width.
    for (int sp = 0; sp <= kos.breiteX; sp++) {
      if (blau(sp, sp + 1) > 0) n++;
    }
    return n;
  }

  /** Eine senkrechte Rasterlinie bei k: die Spalte hat ueberwiegend diesen Grauwert. */
  private boolean linie(double k, int grau) {
    // More than half the rows must have this gray; with hoeheY 640 that is more than 320 pixels in
    // the column of k.
    return anzahl(grau, kos.xPix(k), 0, 1, kos.hoeheY + 1) > kos.hoeheY / 2;
  }

  private List<Integer> blaueZeilen(double k) {
    List<Integer> zeilen = new ArrayList<>();
    for (int ze = 0; ze <= kos.hoeheY; ze++) {
      // Only exact blue counts, so axes and grid lines crossing the column are ignored.
      if (rgb(kos.xPix(k), ze) == BLAU) zeilen.add(ze);
    }
    return zeilen;
  }

  /** Jeder Punkt liegt hoechstens 2 Pixel neben einem der Werte, und jeder Wert hat Punkte. */
  private void nahe(List<Integer> zeilen, double... werte) {
    for (int ze : zeilen) {
      boolean getroffen = false;
      // Within 2 pixels of the row yPix gives for one of the values counts as a hit.
      for (double w : werte) getroffen |= Math.abs(ze - kos.yPix(w)) <= 2;
      assertTrue(getroffen, "Punkt in Zeile " + ze + " bei " + kos.yUser(ze));
    }
    for (double w : werte) {
      // The reverse check: a value with no point near it fails even if all points were hits.
      assertTrue(zeilen.stream().anyMatch(ze -> Math.abs(ze - kos.yPix(w)) <= 2), "kein Punkt bei " + w);
    }
  }
}
