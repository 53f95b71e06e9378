/*
 * Draws a coordinate system with grid, axes, ticks and number labels into an off-screen image,
 * bufKos, and shows that image on the panel. Points given in user coordinates (ranges xa..xe and
 * ya..ye) are mapped to pixels by xPix and yPix, and mapped back by xUser and yUser. initKos must
 * run once the panel has its final size and before any drawing call, because it creates the buffer
 * and grBufKos. The drawing helpers and the mouse handlers all draw on grBufKos and share its
 * current colour and font. The mouse handlers show the pointer position, place text, draw a zoom
 * rectangle and save the image.
 */
package ralnolor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel whose content is painted from bufKos, not drawn directly in paintComponent.
 */
@SuppressWarnings("serial")
public class KoSyst extends JPanel
{
   /**
    * Length and half width of the arrowheads, in pixels.
    */
   private final int lenPfeile = 12;
   private final int brPfeile = 4;
   /**
    * Largest pixel column and row, one less than the panel's width and height; the mappings send
    * xe to breiteX and ya to hoeheY.
    */
   public int breiteX;
   public int hoeheY;
   public double xa = -8.0D;
   public double xe = 8.0D;
   public double ya = -8.0D;
   public double ye = 8.00D;
   /**
    * Spacing of the ticks and of the coarse grid, in user units.
    */
   public double xscl = 1.0D;
   public double yscl = 1.0D;
   /**
    * User coordinate where the y axis crosses the x axis, and the reverse.
    */
   public double xStelleyAchse = 0.0D;
   public double yStellexAchse = 0.0D;
   private int grauwert = 200;
   private int grauwert2 = 230;
   private Color farbeRaster = new Color(this.grauwert, this.grauwert, this.grauwert);
   private Color farbeFeinraster = new Color(this.grauwert2, this.grauwert2, this.grauwert2);
   /**
    * Number of fine grid lines per scale step; 0 draws no grid, 1 draws only the coarse grid.
    */
   public int rasterDivisor = 1;
   public boolean mitRahmen = true;
   public boolean mitZahlen = true;
   public boolean mitSkala = true;
   public boolean mitxAchse = true;
   public boolean mityAchse = true;
   public String xKet = "x";
   public String yKet = "y";
   private Color farbeSys = Color.BLACK;
   public int fontHoeheSys = 11;
   public int fontStilSys = Font.BOLD;
   public String fontNameSys = "SansSerif";
   public Font fontSys;
   public FontMetrics fmSys;
   /**
    * Text mode: a left click writes ketteTextEingabe at the pointer instead of starting a zoom
    * rectangle.
    */
   public boolean koSystTextZugriff = false;
   public FontMetrics fmTextEingabe;
   public String ketteTextEingabe = "";
   public Color farbeTextEingabe = Color.CYAN;
   public Font fontTextEingabe = new Font("SansSerif", Font.PLAIN, 12);
   public boolean zeigeMausPos = true;
   /**
    * Shows the pointer position in pixels instead of user coordinates.
    */
   public boolean pixelWerte = false;
   private JLabel lblMausPosInfo = new JLabel();
   public boolean zoomModus = false;
   /**
    * Set by the first drag, so mouseReleased restores the snapshot only if a rectangle was drawn.
    */
   private boolean zoomBegonnen = false;
   /**
    * Corners of the zoom rectangle in pixels; they keep their values after the mouse is released.
    */
   public int xZ1 = 0;
   public int yZ1 = 0;
   public int xZ2 = 640;
   public int yZ2 = 640;
   public BufferedImage bufKos;
   public BufferedImage bufZoom;
   public Graphics grBufKos;
   public Graphics grBufZoom;

   /**
    * Owner window for the save dialog.
    */
   JFrame kosFrame = new JFrame();

   public KoSyst()
   {
      this.addMouseListener(new MeinMausListener());
      this.addMouseMotionListener(new MeinMausMotionListener());
      this.lblMausPosInfo.setOpaque(false);
      // Text mode may be switched on while the pointer is already inside, without a mouseEntered.
      this.fmTextEingabe = this.lblMausPosInfo.getFontMetrics(this.fontTextEingabe);
   }

   public void initKos()
   {
      // For a 641 pixel wide panel breiteX is 640, so pixels 0..640 cover xa..xe.
      this.breiteX = (this.getWidth() - 1);
      this.hoeheY = (this.getHeight() - 1);
      // TYPE_INT_RGB has no alpha channel, so the buffer can be written as bmp by speichereBild.
      this.bufKos = new BufferedImage(this.breiteX + 1, this.hoeheY + 1, BufferedImage.TYPE_INT_RGB);
      this.grBufKos = this.bufKos.getGraphics();
      this.grBufKos.setColor(Color.WHITE);
      this.grBufKos.fillRect(0, 0, this.breiteX + 1, this.hoeheY + 1);

      this.fontSys = new Font(this.fontNameSys, this.fontStilSys, this.fontHoeheSys);
      this.grBufKos.setFont(this.fontSys);
      this.fmSys = this.grBufKos.getFontMetrics(this.fontSys);
   }

   public void paintComponent(Graphics grPnl)
   {
      super.paintComponent(grPnl);
      grPnl.drawImage(this.bufKos, 0, 0, this);
      repaint();
   }

   public int xPix(double xUser)
   {
      // Linear map with rounding by +0.5; with xa=-8, xe=8 and breiteX=640, xPix(0) = 0.5*640 +
      // 0.5, which gives 320.
      return (int)((xUser - this.xa) / (this.xe - this.xa) * this.breiteX + 0.5D);
   }

   public int yPix(double yUser)
   {
      // Flipped because pixel rows grow downward: yPix(ye) is 0 and yPix(ya) is hoeheY.
      return (int)((this.ye - yUser) / (this.ye - this.ya) * this.hoeheY + 0.5D);
   }

   public double xUser(int xPix)
   {
      // Inverse of xPix without rounding; with the defaults xUser(320) = -8 + 320*16/640 = 0.
      return this.xa + xPix * (this.xe - this.xa) / this.breiteX;
   }

   /**
    * Same as the int version, for fractional pixel positions.
    */
   public double xUser(double x)
   {
      return this.xa + x * (this.xe - this.xa) / this.breiteX;
   }

   public double yUser(int yPix)
   {
      return this.ye - yPix * (this.ye - this.ya) / this.hoeheY;
   }
   
   public double yUser(double y)
   {
      return this.ye - y * (this.ye - this.ya) / this.hoeheY;
   }

   public void loescheKos()
   {
      this.grBufKos.setColor(Color.white);
      this.grBufKos.fillRect(0, 0, this.breiteX + 1, this.hoeheY + 1);
   }
   
   public void zeichneKos()
   {
      // An empty range would make the mappings divide by zero, and a scale that is not positive
      // would never end the grid and scale loops.
      if ((this.xa == this.xe) || (this.ya == this.ye) || (this.xscl <= 0) || (this.yscl <= 0)) {
         return;
      }
      // Order matters: grid first, then frame, axes, ticks and labels, so the later items are
      // drawn over the grid.
      int xpos;
      int ypos;
      loescheKos();
      if (this.rasterDivisor != 0)
      {
         // The fine grid is drawn before the coarse one, so the darker coarse lines are not
         // covered by lighter fine lines.
         zeichneRaster(this.rasterDivisor);
         if (this.rasterDivisor != 1) {
            zeichneRaster(1);
         }
      }
      if (this.mitRahmen) {
         zeichneRahmen();
      }
      this.grBufKos.setColor(this.farbeSys);
      // schreibeText may have left its font on the buffer; the labels are measured with fmSys.
      this.grBufKos.setFont(this.fontSys);
      if (this.mitxAchse)
      {
         xpos = xPix(this.xe);
         ypos = yPix(this.yStellexAchse);
         // The line stops lenPfeile pixels short of the end, where the arrowhead drawn next begins.
         // The arrow is brPfeile pixels to each side.
         this.grBufKos.drawLine(xPix(this.xa), ypos, xpos - lenPfeile, ypos);
         int[] xListRePf = { xpos, xpos - lenPfeile, xpos - lenPfeile };
         int[] yListRePf = { ypos, ypos + brPfeile, ypos - brPfeile };
         this.grBufKos.fillPolygon(xListRePf, yListRePf, 3);
         if (this.mitSkala) {
            zeichnexSkala();
         }
         int lenKetX = this.fmSys.stringWidth(this.xKet);
         // The axis name sits right-aligned at the arrow tip, 8 pixels above the axis.
         this.grBufKos.drawString(this.xKet, xpos - lenKetX - 2, ypos - 8);
      }
      if (this.mityAchse)
      {
         xpos = xPix(this.xStelleyAchse);
         ypos = yPix(this.ye);
         // Ends lenPfeile pixels below the top, where the upward arrowhead starts.
         this.grBufKos.drawLine(xpos, yPix(this.ya), xpos, 
                                ypos + lenPfeile);
         int[] xListHoPf = { xpos, xpos - brPfeile, xpos + brPfeile };
         int[] yListHoPf = { ypos, ypos + lenPfeile, ypos + lenPfeile };
         this.grBufKos.fillPolygon(xListHoPf, yListHoPf, 3);
         if (this.mitSkala) {
            zeichneySkala();
         }
         // The y axis name is drawn at pixel row 12 near the top, 10 pixels right of the axis.
         this.grBufKos.drawString(this.yKet, xpos + 10, 12);
      }
   }

   private void zeichnexSkala()
   {
      // Negative ticks run from -xscl down to just above xa.
      double xreell = -this.xscl;
      
      while (this.xa < xreell)
      {
         int xpos = xPix(xreell);
         int ypos = yPix(this.yStellexAchse);
         this.grBufKos.drawLine(xpos, ypos - 3, xpos, ypos + 3);
         if (this.mitZahlen) {
            zeichneZahl(xreell, xpos, ypos, true);
         }
         xreell -= xscl;
      }
 
      // When the y axis crosses at x = 0, the tick at 0 is skipped so it does not lie on the y
      // axis; otherwise 0 gets a tick and a label.
      if ((this.mityAchse) && (this.xStelleyAchse == 0.0D)) {
         xreell = xscl;
      } else {
         xreell = 0.0D;
      }
      
      // Stops before the last lenPfeile pixels, so no tick lands on the arrowhead.
      while (xreell < xUser(this.breiteX - lenPfeile + 1))
      {
         int xpos = xPix(xreell);
         int ypos = yPix(this.yStellexAchse);
         this.grBufKos.drawLine(xpos, ypos - 3, xpos, ypos + 3);
         if (this.mitZahlen) {
            zeichneZahl(xreell, xpos, ypos, true);
         }
         xreell += xscl;
      }
   }

   private void zeichneySkala()
   {
      // Same scheme as zeichnexSkala: negative values downward first, then from 0 or yscl upward.
      double yreell = -this.yscl;
      while (yreell > this.ya)
      {
         int xpos = xPix(this.xStelleyAchse);
         int ypos = yPix(yreell);
         this.grBufKos.drawLine(xpos - 3, ypos, xpos + 3, ypos);
         if (this.mitZahlen) {
            zeichneZahl(yreell, xpos, ypos, false);
         }
         yreell -= this.yscl;
      }
      if ((this.mitxAchse) && (this.yStellexAchse == 0.0D)) {
         yreell = this.yscl;
      } else {
         yreell = 0.0D;
      }
      // yUser(lenPfeile) is the value at the arrowhead's base, so ticks stop below it.
      while (yreell < this.yUser(lenPfeile))
      {
         int xpos = xPix(this.xStelleyAchse);
         int ypos = yPix(yreell);
         this.grBufKos.drawLine(xpos - 3, ypos, xpos + 3, ypos);
         if (this.mitZahlen) {
            zeichneZahl(yreell, xpos, ypos, false);
         }
         yreell += this.yscl;
      }
   }

   private void zeichneZahl(double zahl, int xp, int yp, boolean anxAchse)
   {
      // Rounding to 8 decimals removes float error from the repeated additions, so 0.1 added three
      // times prints as 0.3, not 0.30000000000000004.
      zahl = Math.round(zahl * 100000000.0D) / 100000000.0D;
      String kette = String.valueOf(zahl);
      if (kette.endsWith(".0")) {
         // Whole numbers lose their ".0", so 2.0 is printed as "2".
         kette = kette.replace(".0", "");
      }
      int lenKet = this.fmSys.stringWidth(kette);
      if (anxAchse) {
         // x labels are centred under the tick, one font height plus 3 pixels below the axis.
         this.grBufKos.drawString(kette, 1 + xp - lenKet / 2, yp + this.fontHoeheSys + 3);
      } else {
         // y labels are right-aligned 5 pixels left of the tick and roughly centred on it
         // vertically.
         this.grBufKos.drawString(kette, xp - lenKet - 5, yp + this.fontHoeheSys / 2 - 1);
      }
   }

   private void zeichneRaster(int rasterDivisor)
   {
      double dx = this.xscl / rasterDivisor;
      double dy = this.yscl / rasterDivisor;
      double xreell = dx;
      double yreell = dy;
      if (rasterDivisor == 1) {
         this.grBufKos.setColor(this.farbeRaster);
      } else {
         this.grBufKos.setColor(this.farbeFeinraster);
      }
      // Lines are placed at multiples of the step counted from 0, not from xa, and they span the
      // whole panel height.
      while (xreell <= this.xe)
      {
         int xpos = xPix(xreell);
         this.grBufKos.drawLine(xpos, 0, xpos, this.hoeheY);
         xreell += dx;
      }
      // The downward loop starts at 0, so the line at 0 is drawn once and the upward loop did not
      // draw it.
      xreell = 0.0D;
      while (xreell >= this.xa)
      {
         int xpos = xPix(xreell);
         this.grBufKos.drawLine(xpos, 0, xpos, this.hoeheY);
         xreell -= dx;
      }
      while (yreell <= this.ye)
      {
         int ypos = yPix(yreell);
         this.grBufKos.drawLine(0, ypos, this.breiteX, ypos);
         yreell += dy;
      }
      yreell = 0.0D;
      while (yreell >= this.ya)
      {
         int ypos = yPix(yreell);
         this.grBufKos.drawLine(0, ypos, this.breiteX, ypos);
         yreell -= dy;
      }
   }

   private void zeichneRahmen()
   {
      // The frame is drawn in grey, and farbeSys is set again afterwards for the axes.
      this.grBufKos.setColor(new Color(169, 169, 169));
      this.grBufKos.drawRect(0, 0, this.breiteX, this.hoeheY);
      this.grBufKos.setColor(this.farbeSys);
   }

   public void setzeFarbe(Color col)
   {
      // Sets the colour for the calls that do not take one, such as zeichneLinie and
      // schreibeText's caller-side drawing.
      this.grBufKos.setColor(col);
   }
   
   // set pixel by user coordinates
   public void zeichnePixel(double x, double y, Color col)
   {
      // Writes straight into the image, without going through grBufKos and its colour.
      this.bufKos.setRGB(xPix(x), yPix(y), col.getRGB());
   }

   // set pixel by pixel coordinates
   public void zeichnePixel(int sp, int ze, Color col)
   {
      this.bufKos.setRGB(sp, ze, col.getRGB());
   }
   
   public void zeichneLinie(double x1, double y1, double x2, double y2)
   {
      this.grBufKos.drawLine(xPix(x1), yPix(y1), xPix(x2), yPix(y2));
   }

   public void zeichneLinie(int x1, int y1, int x2, int y2)
   {
      this.grBufKos.drawLine(x1, y1, x2, y2);
   }

   public void zeichneRechteck(int x1, int y1, int x2, int y2, Color col, boolean gefuellt)
   {
      this.grBufKos.setColor(col);
      // x2 and y2 are passed as width and height, not as a second corner.
      this.grBufKos.drawRect(x1, y1, x2, y2);
      if (gefuellt) {
         this.grBufKos.fillRect(x1, y1, x2, y2);
      }
   }

   public void zeichneRechteck(double x1, double y1, double x2, double y2, Color col, boolean gefuellt)
   {
      this.grBufKos.setColor(col);
      // The two points are opposite corners in either order; Graphics wants the top left corner
      // with width and height.
      int x1pix = Math.min(xPix(x1), xPix(x2));
      int x2pix = Math.max(xPix(x1), xPix(x2));
      int y1pix = Math.min(yPix(y1), yPix(y2));
      int y2pix = Math.max(yPix(y1), yPix(y2));

      this.grBufKos.drawRect(x1pix, y1pix, x2pix - x1pix, y2pix - y1pix);
      if (gefuellt) {
         this.grBufKos.fillRect(x1pix, y1pix, x2pix - x1pix, y2pix - y1pix);
      }
   }

   public void zeichneEllipse(int xM, int yM, int rx, int ry, Color col, boolean gefuellt)
   {
      this.grBufKos.setColor(col);
      // Centre and radii are in pixels; the bounding box is 2*rx by 2*ry.
      this.grBufKos.drawOval(xM - rx, yM - ry, 2 * rx, 2 * ry);
      if (gefuellt) {
         this.grBufKos.fillOval(xM - rx, yM - ry, 2 * rx, 2 * ry);
      }
   }

   public void zeichneEllipse(double xM, double yM, double rx, double ry,
                               Color col, boolean gefuellt)
   {
      this.grBufKos.setColor(col);
      // Radii become pixel lengths; with 40 pixels per unit, rx = 2 gives xPix(2) - xPix(0) = 400
      // - 320 = 80.
      int rxpix = xPix(rx) - xPix(0);
      // Reversed order because yPix grows downward, which keeps rypix positive.
      int rypix = yPix(0) - yPix(ry);
      
      this.grBufKos.drawOval(xPix(xM) - rxpix,      yPix(yM) - rypix,
                             2 * rxpix,             2 * rypix);
      if (gefuellt) {
         this.grBufKos.fillOval(xPix(xM) - rxpix,  yPix(yM) - rypix,
                              2 * rxpix,           2 * rypix);
      }
   }

   public void schreibeText(String text, double x, double y, Font fontTxt, Color col)
   {
      // Font and colour stay set on the buffer for later drawing, until zeichneKos sets its own.
      this.grBufKos.setFont(fontTxt);
      this.grBufKos.setColor(col);
      // The point given is the baseline start of the text.
      this.grBufKos.drawString(text, xPix(x), yPix(y));
   }

   public void schreibeText(String text, int xpos, int ypos, Font fontTxt, Color col)
   {
      this.grBufKos.setFont(fontTxt);
      this.grBufKos.setColor(col);
      this.grBufKos.drawString(text, xpos, ypos);
   }

   public String rundeString(double x, int nk)
   {
      // nk digits after the point; nk = 3 gives the pattern "0.000", and any nk of 1 or less gives
      // one digit. The separator follows the default locale.
      String s = "0.0";
      for (int i = 1; i < nk; i++)
        s = s + "0";
    
      DecimalFormat df = new DecimalFormat(s);
      return df.format(x);
   }

   class MeinMausListener extends MouseAdapter
   {
      public void mouseEntered(MouseEvent me)
      {
         // The cursors are set in order: move, crosshair when showing the position or zooming,
         // text cursor in text mode last, so that one wins.
         setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

         if ((zeigeMausPos) || (zoomModus)) {
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
         }
         if ((!koSystTextZugriff) && (!zeigeMausPos)) {
            return;
         }
         // The label is added only when it will be used; mouseExited removes it again.
         add(lblMausPosInfo);
         
         if (koSystTextZugriff)
         {
            setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR)); // Textzeiger

            lblMausPosInfo.setForeground(farbeTextEingabe);
            lblMausPosInfo.setFont(fontTextEingabe);
            // mouseMoved in text mode measures with fmTextEingabe, which follows the font set here.
            fmTextEingabe = lblMausPosInfo.getFontMetrics(fontTextEingabe);
         }
         else if (zeigeMausPos)
         {
            lblMausPosInfo.setForeground(Color.BLACK);
            // Position display uses a small fixed font, set on each entry because text mode may
            // have changed it.
            lblMausPosInfo.setFont(new Font("SansSerif",Font.BOLD, 9));
         }
      }

      public void mousePressed(MouseEvent me)
      {
         // The right button saves the image instead of drawing.
         if (me.getButton() == MouseEvent.BUTTON3){
           if (bufKos != null) speichereBild("bmp");
           return;
         }
         
         // In text mode the text is drawn with its baseline at the click point, where mouseMoved
         // showed the preview.
         if (koSystTextZugriff)
            schreibeText(ketteTextEingabe, me.getX(), me.getY(),
                         fontTextEingabe, farbeTextEingabe);
         else
         {
            xZ1 = me.getX();
            yZ1 = me.getY();
            xZ2 = xZ1;
            yZ2 = yZ1;
            // Snapshot of the drawing; mouseDragged draws it again on each move to erase the
            // previous rectangle.
            bufZoom = new BufferedImage(breiteX + 1, hoeheY + 1, BufferedImage.TYPE_INT_RGB);
            grBufZoom = bufZoom.getGraphics();
            grBufZoom.drawImage(bufKos, 0, 0, null);
         }
      }

      public void mouseReleased(MouseEvent me)
      {
         if ((zoomModus) && (zoomBegonnen))
         {
            zoomBegonnen = false;
            // Putting the snapshot back erases the red rectangle; the corners stay in xZ1..yZ2.
            grBufKos.drawImage(bufZoom, 0, 0, null);
            grBufZoom.dispose();
         }
      }

      public void mouseExited(MouseEvent me)
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         remove(lblMausPosInfo);
      }
   }

   class MeinMausMotionListener extends MouseMotionAdapter
   {
      public void mouseDragged(MouseEvent me)
      {
         if (zeigeMausPos)
         {
            // Same position display as mouseMoved, so the label follows the pointer while a button
            // is held.
            lblMausPosInfo.setBounds(me.getX() + 1, me.getY() - 1, 130, 15);
            if (pixelWerte) {
               lblMausPosInfo.setText("(" + me.getX() + " | " + me.getY() + ")");
            } else {
               lblMausPosInfo.setText("(" + rundeString(xUser(me.getX()), 3) + " | " + rundeString(yUser(me.getY()), 3) + ")");
            }
         }
         if ((zoomModus) && (!koSystTextZugriff))
         {
            zoomBegonnen = true;
            xZ2 = me.getX();
            yZ2 = me.getY();
            grBufKos.drawImage(bufZoom, 0, 0, null);
            grBufKos.setColor(Color.RED);
            // Width and height come from the press point to the current point.
            grBufKos.drawRect(xZ1, yZ1, xZ2 - xZ1, yZ2 - yZ1);
         }
      }

      public void mouseMoved(MouseEvent me)
      {
         if ((!koSystTextZugriff) && (!zeigeMausPos)) {
            return;
         }
         if (koSystTextZugriff)
         {
            // The label's top is one ascent above the pointer, so its text sits on the baseline
            // where a click would draw it.
            lblMausPosInfo.setBounds(me.getX(), me.getY() - fmTextEingabe.getAscent(),
                                     fmTextEingabe.stringWidth(ketteTextEingabe) + 6,
                                     fmTextEingabe.getHeight());
            lblMausPosInfo.setText(ketteTextEingabe);
         }
         else if (zeigeMausPos)
         {
            lblMausPosInfo.setBounds(me.getX() + 1, me.getY() - 1, 130, 15);
            if (pixelWerte) {
              lblMausPosInfo.setText("(" + me.getX() + " | " + me.getY() + ")");
            } else {
              lblMausPosInfo.setText("(" + rundeString(xUser(me.getX()), 3) + " | " + rundeString(yUser(me.getY()), 3) + ")");
            }
         }
      }
   }
   
   public void speichereBild(String dateiTyp)
   {
      try
      {
        FileDialog d = new FileDialog(kosFrame, "Bild speichern: (Extension ist .bmp)",
                                                FileDialog.SAVE);
        // The dialog blocks until it is closed; getFile is null when it is cancelled.
        d.setVisible(true);
        
        if (d.getFile() == null) return;  // Abbruch  
                
        String dateiName = d.getDirectory() + d.getFile();
        // Appends the type when the name does not end with it, so "bild" becomes "bild.bmp".
        if (!dateiName.toLowerCase().endsWith(dateiTyp)) dateiName = dateiName + "." + dateiTyp;
        
        ImageIO.write(this.bufKos, dateiTyp, new File(dateiName));
      }
      catch(IOException e)
      {
        JOptionPane.showMessageDialog(this, "Bild nicht gespeichert: " + e.getMessage());
      }
   }

}
