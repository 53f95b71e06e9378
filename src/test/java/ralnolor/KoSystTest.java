package ralnolor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** Die Zeichenaufrufe in Benutzerkoordinaten, wie ein Aufrufer sie nutzt. */
class KoSystTest {

  @Test
  void zeichenaufrufeTreffenIhreBenutzerkoordinaten() {
    KoSyst kos = new KoSyst();
    kos.setSize(641, 641);
    kos.initKos();
    kos.zeichneKos();
    // Bereich -8 .. 8 auf 640 Pixel: eine Einheit sind 40 Pixel, der Ursprung liegt bei 320
    kos.zeichneRechteck(-2.0, -2.0, 2.0, 2.0, Color.RED, true);
    kos.zeichneEllipse(5.0, 5.0, 2.0, 1.0, Color.GREEN, true);
    kos.setzeFarbe(Color.BLUE);
    kos.zeichneLinie(-6.0, -6.0, 6.0, -6.0);
    Font font = new Font("SansSerif", Font.BOLD, 20);
    kos.schreibeText("Text", -7.0, 6.0, font, Color.MAGENTA);

    BufferedImage soll = new BufferedImage(641, 641, BufferedImage.TYPE_INT_RGB);
    Graphics g = soll.getGraphics();
    g.setColor(Color.RED);
    g.fillRect(240, 240, 161, 161);
    g.setColor(Color.GREEN);
    g.fillOval(440, 80, 160, 80);
    g.drawOval(440, 80, 160, 80);
    g.setColor(Color.BLUE);
    g.drawLine(80, 560, 560, 560);
    g.setFont(font);
    g.setColor(Color.MAGENTA);
    g.drawString("Text", 40, 80);
    for (Color farbe : new Color[] {Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA}) {
      assertEquals(0, abweichend(soll, kos.bufKos, farbe), farbe.toString());
    }

    // Skala 0, wie sie ins Feld xSk getippt wird: das Zeichnen endet
    kos.xscl = 0.0;
    assertTimeoutPreemptively(Duration.ofSeconds(10), kos::zeichneKos);
  }

  /** Pixel, die in nur einem der beiden Bilder diese Farbe haben. */
  static int abweichend(BufferedImage soll, BufferedImage ist, Color farbe) {
    int n = 0;
    for (int x = 0; x < soll.getWidth(); x++) {
      for (int y = 0; y < soll.getHeight(); y++) {
        if ((soll.getRGB(x, y) == farbe.getRGB()) != (ist.getRGB(x, y) == farbe.getRGB())) n++;
      }
    }
    return n;
  }
}
