/*
 * Draws bifurcation diagrams for four iteration equations in a fixed-size Swing window: a menu
 * panel on the left, and the KoSyst panel kos on the right, which does the coordinate drawing.
 * Each coordinate text field writes its value into the matching public field of kos when it loses
 * focus, then redraws through zeichneNeuesKos. Choosing an equation sets iterNr, and
 * initialisiereKos then loads preset ranges for it. The Iterieren button runs zeichneFeigenbaum,
 * which plots the long-run values of x for each k. The text-insertion and zoom check boxes switch
 * each other off, and setzeEigenschaftenTextInGrafik pushes the text, colour and font to kos.
 */
package ralnolor;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FeigenbaumDiagramm extends JFrame {
	
	private static final String VERSION = "1.14  Ac 03/2012 - 03/2018";
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread; any exception thrown while
		// building it is only printed, so the window then never appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FeigenbaumDiagramm frame = new FeigenbaumDiagramm();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * These symbol strings are used in the iterFktFeld initialiser. Instance initialisers run in
	 * text order and a forward reference there would not compile, so they must stay declared above
	 * it.
	 */
	String sMAL = "\u00B7";
	String sPI = "\u03C0"; // pi
	String sPIG = "\u03a0";   // großes pi
	private final JPanel contentPane = new JPanel();
	private final JPanel panelMenue = new JPanel();
	/**
	 * The drawing panel; every handler below talks to it by writing its public fields directly.
	 */
	private final KoSyst kos = new KoSyst();
	private final MeinDoubleTextFeld tfxa = new MeinDoubleTextFeld();
	private final MeinDoubleTextFeld tfxe = new MeinDoubleTextFeld();
	private final MeinDoubleTextFeld tfya = new MeinDoubleTextFeld();
	private final MeinDoubleTextFeld tfye = new MeinDoubleTextFeld();
	private final MeinDoubleTextFeld tfxscl = new MeinDoubleTextFeld();
	private final MeinDoubleTextFeld tfyscl = new MeinDoubleTextFeld();
	private final MeinDoubleTextFeld tfkStart = new MeinDoubleTextFeld();
	private final MeinDoubleTextFeld tfxStelleyAchse = new MeinDoubleTextFeld();
	private final MeinDoubleTextFeld tfyStellexAchse = new MeinDoubleTextFeld();
	private final JCheckBox checkBoxZeigeMausKoord = new JCheckBox("Mauskoordinaten zeigen");
	/**
	 * The defaults 2000 and 1500 have the 4:3 ratio that the focus handlers on both fields keep
	 * up.
	 */
	private final MeinIntegerTextFeld tfIter = new MeinIntegerTextFeld("2000");
	private final MeinIntegerTextFeld tfVorIter = new MeinIntegerTextFeld("1500");
	private final JComboBox<String> comboBoxIterFkt = new JComboBox<String>();
	/**
	 * The position of each label is the iterNr value for that equation, so the order must match
	 * the switch cases in initialisiereKos and zeichneFeigenbaum.
	 */
	private final String[] iterFktFeld = {"x = k" + sMAL + "x" + sMAL + "(1-x) ",
			                      "x = x\u00B2-k",
			                      "x = (x-k)\u00B2",
			                      "x = k" + sMAL + "x" + sMAL + "sin(" + sPI + sMAL + "x)",
                                 };
	
	private final JComboBox<String> comboBoxRaster = new JComboBox<String>();
	private final String[] rasterFeld = {"10mm", "5mm", "2mm", "1mm", "kein Raster"};
	/**
	 * Parallel to rasterFeld, so index i of the combo box gives the divisor; "kein Raster" at
	 * index 4 gives 0.
	 */
	private final int[] rasterWert = {1, 2, 5, 10, 0};
	
	private final JButton btnIteriere = new JButton("Iterieren");
	private final JButton btnEnde = new JButton("Ende");
	private final JButton btnGrafikSpeichern = new JButton("Grafik speichern");
	private final JLabel lblIterationsgleichung = new JLabel("Gleichung:");
	private final JSpinner spinnerGenauigkeit = new JSpinner();

	private final JTextField tfTextInGrafik;
	private Font fontTextInGrafik;
	private final JLabel lblTextHoehe = new JLabel("Texthöhe");
	private final JSpinner spinnerTextHoehe = new JSpinner();
	
	private final	JCheckBox checkBoxTextModusEin = new JCheckBox("TexteinfügeModus ein");
	private final	JComboBox <String> comboBoxTextStil = new JComboBox <String> ();
	private final	String[] textStilFeld = {"normal", "fett", "italic", "fett italic"};
	private final	JCheckBox checkBoxZoomModusEin = new JCheckBox("ZoomModus ein");
	/**
	 * Index of the chosen equation in iterFktFeld, 0 to 3; it selects both the preset ranges and
	 * the formula that is iterated.
	 */
	int iterNr = 0;
	
	
	/**
	 * Create the frame.
	 */
	public FeigenbaumDiagramm() {
		
		
		// All panels use a null layout with absolute bounds, so the window size is fixed to keep
		// those pixel positions valid.
		setResizable(false);
		setTitle("Feigenbaumdiagramme   V" + VERSION);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 868, 674);
		setLocationRelativeTo(null);
		contentPane.setBackground(Color.GRAY);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(null);
		setContentPane(contentPane);

		panelMenue.setBackground(new Color(255, 248, 220));
		panelMenue.setBounds(0, 0, 217, 645);
		panelMenue.setLayout(null);
		contentPane.add(panelMenue);
		
		//koordEingaben und Raster
		JPanel pnlKosEingaben = new JPanel();
		pnlKosEingaben.setBackground(new Color(240, 255, 255));
		pnlKosEingaben.setBorder(new TitledBorder(null, "  Koordinatensystem  ", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pnlKosEingaben.setLayout(null);
		pnlKosEingaben.setBounds(0, 0, 217, 245);
		panelMenue.add(pnlKosEingaben);
		
		JLabel lblxAchsebeiYgleich = new JLabel("xAchse schneidet bei y =");
		lblxAchsebeiYgleich.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblxAchsebeiYgleich.setBounds(10, 89, 123, 14);
		pnlKosEingaben.add(lblxAchsebeiYgleich);
		JLabel lblyAchsebeiXgleich = new JLabel("yAchse schneidet bei x =");
		lblyAchsebeiXgleich.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblyAchsebeiXgleich.setBounds(10, 67, 123, 14);
		pnlKosEingaben.add(lblyAchsebeiXgleich);
		tfyStellexAchse.setBounds(132, 87, 37, 18);
		tfyStellexAchse.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// These values reach kos only on focus loss, so typing a number without leaving
				// the field changes nothing yet.
				kos.yStellexAchse = tfyStellexAchse.getValue();
				zeichneNeuesKos();
			}
		});
		pnlKosEingaben.add(tfyStellexAchse);
		tfxStelleyAchse.setBounds(132, 65, 37, 18);
		tfxStelleyAchse.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				kos.xStelleyAchse = tfxStelleyAchse.getValue();
				zeichneNeuesKos();
			}
		});
		pnlKosEingaben.add(tfxStelleyAchse);
		JLabel lblRasterabstand = new JLabel("Rasterdichte =");
		lblRasterabstand.setBounds(7, 115, 73, 14);
		lblRasterabstand.setFont(new Font("SansSerif", Font.PLAIN, 10));
		pnlKosEingaben.add(lblRasterabstand);
		comboBoxRaster.setBounds(78, 113, 85, 18);
		comboBoxRaster.setFont(new Font("Arial", Font.BOLD, 10));
		comboBoxRaster.setBackground(new Color(224, 255, 255));
		for(int i = 0; i < rasterFeld.length; i ++) comboBoxRaster.addItem(rasterFeld[i]);
		// Index 2 ("2mm") maps to divisor 5, which matches kos.rasterDivisor = 5 set further down.
		// The listener is added afterwards, so this selection fires nothing.
		comboBoxRaster.setSelectedIndex(2);
		comboBoxRaster.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				//Wahl einer alternativen Rasterdichte
				//bei Index 4=kein Raster wird der Divisor "rasterDivisor" 0
				kos.rasterDivisor = rasterWert[comboBoxRaster.getSelectedIndex()];
				zeichneNeuesKos();
			}
		});
		
		pnlKosEingaben.add(comboBoxRaster);
		JLabel lblxa = new JLabel("xa =");
		lblxa.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblxa.setBounds(10, 20, 25, 14);
		pnlKosEingaben.add(lblxa);
		

		tfxa.setBounds(32, 18, 37, 18);
		tfxa.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				kos.xa = tfxa.getValue();
				// The start of the k sweep follows the left edge, so the next diagram begins at
				// the new xa.
				tfkStart.setText(tfxa.getText());
				zeichneNeuesKos();
			}
		});
		pnlKosEingaben.add(tfxa);
		

		JLabel lblxe = new JLabel("xe =");
		lblxe.setBounds(75, 20, 25, 14);
		lblxe.setFont(new Font("SansSerif", Font.PLAIN, 10));
		pnlKosEingaben.add(lblxe);
		

		tfxe.setBounds(98, 18, 37, 18);
		tfxe.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				kos.xe = tfxe.getValue();
				zeichneNeuesKos();
			}
		});
		pnlKosEingaben.add(tfxe);
		
		JLabel lblya = new JLabel("ya =");
		lblya.setBounds(10, 41, 25, 14);
		lblya.setFont(new Font("SansSerif", Font.PLAIN, 10));
		pnlKosEingaben.add(lblya);
		
		tfya.setBounds(32, 40, 37, 18);
		tfya.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				kos.ya = tfya.getValue();
				zeichneNeuesKos();
			}
		});
		pnlKosEingaben.add(tfya);
		
		JLabel lblye = new JLabel("ye =");
		lblye.setBounds(75, 41, 25, 14);
		lblye.setFont(new Font("SansSerif", Font.PLAIN, 10));
		pnlKosEingaben.add(lblye);
		
		tfye.setBounds(98, 40, 37, 18);
		tfye.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				kos.ye = tfye.getValue();
				zeichneNeuesKos();
			}
		});
		pnlKosEingaben.add(tfye);
		
		JLabel lblxSk = new JLabel("xSk =");
		lblxSk.setBounds(148, 20, 25, 14);
		lblxSk.setFont(new Font("SansSerif", Font.PLAIN, 10));
		pnlKosEingaben.add(lblxSk);

		tfxscl.setBounds(175, 18, 35, 18);
		tfxscl.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				kos.xscl = tfxscl.getValue();
				zeichneNeuesKos();
			}
		});
		pnlKosEingaben.add(tfxscl);
		
		JLabel lblySk = new JLabel("ySk =");
		lblySk.setBounds(148, 41, 25, 14);
		lblySk.setFont(new Font("SansSerif", Font.PLAIN, 10));
		pnlKosEingaben.add(lblySk);
		
		tfyscl.setBounds(175, 40, 35, 18);
		tfyscl.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				kos.yscl = tfyscl.getValue();
				zeichneNeuesKos();
			}
		});
		pnlKosEingaben.add(tfyscl);
		

		checkBoxZeigeMausKoord.setFont(new Font("SansSerif", Font.PLAIN, 10));
		checkBoxZeigeMausKoord.setBounds(10, 140, 150, 17);
		checkBoxZeigeMausKoord.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				kos.zeigeMausPos = checkBoxZeigeMausKoord.isSelected();
			}
		}
		);
		// The listener is already attached, so switching from unselected to selected fires it and
		// sets kos.zeigeMausPos to true at startup.
		checkBoxZeigeMausKoord.setSelected(true);
		pnlKosEingaben.add(checkBoxZeigeMausKoord);
		
		
		checkBoxZoomModusEin.setToolTipText("gedrückte Maustaste von links oben nach rechts unten ziehen");
		checkBoxZoomModusEin.setFont(new Font("SansSerif", Font.PLAIN, 10));
		checkBoxZoomModusEin.setBounds(10, 165, 105, 17);
		checkBoxZoomModusEin.addItemListener(
			    new ItemListener() {
			         public void itemStateChanged(ItemEvent e) {
				         // Deselecting the text box fires that box's own listener, which sets
				         // kos.koSystTextZugriff to false, so at most one of the two modes is
				         // active.
				         kos.zoomModus = checkBoxZoomModusEin.isSelected();
				         //Textmodus ausschalten
				         if (kos.zoomModus) checkBoxTextModusEin.setSelected(false);
			       }
			    }
		);
		checkBoxZoomModusEin.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
			}
		});
		pnlKosEingaben.add(checkBoxZoomModusEin);
		
		
		// Copies the dragged zoom rectangle into the range fields and redraws; see
		// zoomDatenBerechnen.
		JButton btnZoomDatenBerechnen = new JButton("Zoomdaten in xa,xe, ... einsetzen");
		btnZoomDatenBerechnen.setToolTipText("");
		btnZoomDatenBerechnen.setFont(new Font("SansSerif", Font.PLAIN, 10));
		btnZoomDatenBerechnen.setBounds(3, 185, 200, 18);
		btnZoomDatenBerechnen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				zoomDatenBerechnen();
			}
		});
		pnlKosEingaben.add(btnZoomDatenBerechnen);
		
		
		
		JPanel pnlIteration = new JPanel();
		pnlIteration.setBackground(new Color(240, 255, 255));
		pnlIteration.setLayout(null);
		pnlIteration.setBorder(new TitledBorder(null, "  Iteration  ", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pnlIteration.setBounds(0, 250, 217, 163);
		panelMenue.add(pnlIteration);
		
		
		btnIteriere.setBounds(100, 125, 85, 25);
		btnIteriere.setFont(new Font("SansSerif", Font.BOLD, 11));
		btnIteriere.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				zeichneFeigenbaum();
			}
		});
		pnlIteration.add(btnIteriere);
		
		JLabel lblkStart = new JLabel("kStart =");
		lblkStart.setBounds(10, 130, 40, 14);
		pnlIteration.add(lblkStart);
		lblkStart.setFont(new Font("SansSerif", Font.PLAIN, 10));
		
		
		tfkStart.setBounds(49, 128, 37, 18);
		tfkStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		pnlIteration.add(tfkStart);
		
		JLabel lblVoriterationen = new JLabel("Anzahl Voriterationen =");
		lblVoriterationen.setBounds(10, 69, 115, 14);
		pnlIteration.add(lblVoriterationen);
		lblVoriterationen.setFont(new Font("SansSerif", Font.PLAIN, 10));
		
		tfVorIter.setBounds(125, 67, 35, 18);
		tfVorIter.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				//Iterationen mindestens 4/3 der Voriterationen
				double tmp = tfVorIter.getValue()*4.0/3.0;
				if (tmp > tfIter.getValue()) {
					tfIter.setValue((int) tmp);
				}
			}
		});
		pnlIteration.add(tfVorIter);
		
		JLabel lblIterationen = new JLabel("Anzahl Iterationen =");
		lblIterationen.setBounds(25, 47, 100, 14);
		pnlIteration.add(lblIterationen);
		lblIterationen.setFont(new Font("SansSerif", Font.PLAIN, 10));
		
		tfIter.setBounds(125, 45, 35, 18);
		tfIter.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				//Voriterationen höchstens 3/4 der Iterationen
				double tmp = tfIter.getValue()*3.0/4.0;
				if (tmp < tfVorIter.getValue()) {
					tfVorIter.setValue((int) tmp);
				}
			}
		});
		pnlIteration.add(tfIter);
		
		lblIterationsgleichung.setBounds(15, 20, 55, 14);
		pnlIteration.add(lblIterationsgleichung);
		lblIterationsgleichung.setFont(new Font("SansSerif", Font.PLAIN, 10));
		comboBoxIterFkt.setFont(new Font("Arial", Font.BOLD, 12));
		comboBoxIterFkt.setBounds(78, 20, 125, 20);
		// Adding the first item selects index 0 before the listener exists, so no event reaches
		// initialisiereKos here; the constructor calls it explicitly at the end.
		for(int i = 0; i < iterFktFeld.length; i ++) comboBoxIterFkt.addItem(iterFktFeld[i]);
		comboBoxIterFkt.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				//Wahl einer alternativen Iterationsgleichung
				iterNr = comboBoxIterFkt.getSelectedIndex();
				// This overwrites every range field and kStart, so zoom settings and edits made
				// for the previous equation are lost.
				initialisiereKos();
			}
		});                                   
		
		pnlIteration.add(comboBoxIterFkt);
		
		JLabel lblGenauigkeitsstufe = new JLabel("Genauigkeitsstufe");
		lblGenauigkeitsstufe.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblGenauigkeitsstufe.setBounds(10, 97, 90, 14);
		pnlIteration.add(lblGenauigkeitsstufe);
		
		
		spinnerGenauigkeit.setBounds(100, 94, 30, 22);
		spinnerGenauigkeit.setFont(new Font("Monospaced", Font.PLAIN, 11));
		// Levels 0 to 4, default 3; zeichneFeigenbaum turns the level into a step width, and 3
		// gives 0.2 pixels.
		spinnerGenauigkeit.setModel(new SpinnerNumberModel(3, 0, 4, 1));
		pnlIteration.add(spinnerGenauigkeit);
		
		
		JPanel panelTextInGrafik = new JPanel();
		panelTextInGrafik.setBackground(new Color(240, 255, 255));
		panelTextInGrafik.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "  Text in die Grafik einfügen    ", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelTextInGrafik.setLayout(null);
		panelTextInGrafik.setBounds(0, 420, 217, 145);
		panelMenue.add(panelTextInGrafik);
			
		tfTextInGrafik = new JTextField();
		tfTextInGrafik.setBounds(3, 40, 210, 40);
		tfTextInGrafik.setForeground(Color.RED);
		
		// Seeds kos directly with the starting text, colour and font, because
		// setzeEigenschaftenTextInGrafik only runs after a later user action.
		fontTextInGrafik = new Font("SansSerif", Font.BOLD, 11);
		tfTextInGrafik.setFont(new Font("SansSerif", Font.BOLD, 11));
		tfTextInGrafik.setText("Textbeispiel");
		kos.ketteTextEingabe = tfTextInGrafik.getText();
		kos.farbeTextEingabe = tfTextInGrafik.getForeground();
		kos.fontTextEingabe = fontTextInGrafik;
		
		tfTextInGrafik.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				setzeEigenschaftenTextInGrafik();	
			}
		});
		panelTextInGrafik.add(tfTextInGrafik);
		
		JButton btnFarbwahl = new JButton("Farbwahl");
		btnFarbwahl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				farbWahl();
			}
		});
		btnFarbwahl.setFont(new Font("SansSerif", Font.PLAIN, 11));
		btnFarbwahl.setBounds(120, 113, 89, 18);
		panelTextInGrafik.add(btnFarbwahl);
		
		lblTextHoehe.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblTextHoehe.setBounds(10, 116, 50, 14);
		panelTextInGrafik.add(lblTextHoehe);
		
		// Range 8 to 72 with default 11, matching the size of the starting font.
		spinnerTextHoehe.setModel(new SpinnerNumberModel(11, 8, 72, 1));
		spinnerTextHoehe.setFont(new Font("Monospaced", Font.PLAIN, 11));
		spinnerTextHoehe.setBounds(65, 112, 35, 22);
		spinnerTextHoehe.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				setzeEigenschaftenTextInGrafik(); 
			}
		});
		panelTextInGrafik.add(spinnerTextHoehe);
		
		checkBoxTextModusEin.setFont(new Font("SansSerif", Font.PLAIN, 10));
		checkBoxTextModusEin.setBounds(12, 18, 140, 17);
		checkBoxTextModusEin.addItemListener
		(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				//TextModus gewählt ??
				kos.koSystTextZugriff = checkBoxTextModusEin.isSelected();
				//Zoommodus ausschalten
				if (kos.koSystTextZugriff)  checkBoxZoomModusEin.setSelected(false);
			}
		});
		panelTextInGrafik.add(checkBoxTextModusEin);
		
		comboBoxTextStil.setFont(new Font("SansSerif", Font.BOLD, 11));
		comboBoxTextStil.setBackground(new Color(224, 255, 255));
		comboBoxTextStil.setBounds(63, 87, 80, 18);
		//Index = Font-Stil: 0=PLAIN, 1=BOLD, 2=ITALIC, 3=BOLD+ITALIC
		for(int i = 0; i < textStilFeld.length; i ++) comboBoxTextStil.addItem(textStilFeld[i]);
		// Index 1 is BOLD, matching the starting font. It is set before the listener is added, so
		// no update fires.
		comboBoxTextStil.setSelectedIndex(1);
		comboBoxTextStil.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				//Wahl eines alternativen Stils
				setzeEigenschaftenTextInGrafik();
			}
		});
		panelTextInGrafik.add(comboBoxTextStil);
		
		JLabel lblSchriftstil = new JLabel("Schriftstil");
		lblSchriftstil.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblSchriftstil.setBounds(12, 90, 55, 14);
		panelTextInGrafik.add(lblSchriftstil);

		
		JButton btnGrafikLoeschen = new JButton("Grafik löschen");
		btnGrafikLoeschen.setBounds(12, 575, 115, 17);
		btnGrafikLoeschen.setFont(new Font("SansSerif", Font.PLAIN, 11));
		btnGrafikLoeschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only zeichneKos is called, without initKos, so the current range settings are
				// kept while the picture is redrawn.
				kos.zeichneKos();
			}
		});
		panelMenue.add(btnGrafikLoeschen);
		
		btnGrafikSpeichern.setBounds(12, 601, 115, 18);
		btnGrafikSpeichern.setFont(new Font("SansSerif", Font.PLAIN, 11));
		btnGrafikSpeichern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                // Saving is skipped while kos has no image buffer; otherwise kos writes it in bmp
                // format.
                if(kos.bufKos != null) {
					kos.speichereBild("bmp");
				}
			}
		});
		panelMenue.add(btnGrafikSpeichern);
		
		
		
		btnEnde.setBounds(145, 620, 60, 18);
		btnEnde.setFont(new Font("Tahoma", Font.PLAIN, 10));
		btnEnde.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				System.exit(0);
			}
		});
		panelMenue.add(btnEnde);
		
		
		kos.setLayout(null);
		kos.setBackground(new Color(255, 255, 255));
		kos.setBounds(220, 2, 641, 641);
		
		contentPane.add(kos);
		kos.xKet = "k";
		kos.yKet = "Häufungswert";
		// This must agree with the combo box default (index 2 gives 5), because that selection was
		// made before its listener existed.
		kos.rasterDivisor = 5;
		//zum Start gleich Bifurkationsdiagramm für x = k·x(1-x)
		initialisiereKos();

	}
	
	/**
	 * The zoom corners are pixel positions, with (xZ1, yZ1) the start of the drag and (xZ2, yZ2)
	 * its end. They are used only when the drag went right and downward. Pixel y grows downward,
	 * so the upper pixel yZ1 becomes ye and the lower yZ2 becomes ya. If the rectangle has any
	 * other orientation, nothing changes.
	 */
	public void zoomDatenBerechnen() {
		if (kos.xZ1 <= kos.xZ2 && kos.yZ1 <= kos.yZ2) {
			tfxa.setValue(kos.xUser(kos.xZ1));
			tfye.setValue(kos.yUser(kos.yZ1));
			tfxe.setValue(kos.xUser(kos.xZ2));
			tfya.setValue(kos.yUser(kos.yZ2));
			
			transferWerteUndZeichneKos();
		}
	}
		
	
	/**
	 * initKos runs before zeichneKos so the drawing uses the newly set field values.
	 */
	public void zeichneNeuesKos() {
		kos.initKos();
		kos.zeichneKos();
	}
		
	//Werte aus den Textfeldern ins Koordinatensystem übernehmen
	public void transferWerteUndZeichneKos() {
		kos.xa = tfxa.getValue();
		kos.xe = tfxe.getValue();
		kos.ya = tfya.getValue();
		kos.ye = tfye.getValue();
		kos.xscl = tfxscl.getValue();
		kos.yscl = tfyscl.getValue();
		kos.xStelleyAchse = tfxStelleyAchse.getValue();
		kos.yStellexAchse = tfyStellexAchse.getValue();
		zeichneNeuesKos();
	}
	
	/**
	 * Each case calls transferWerteUndZeichneKos, because setting the text does not trigger the
	 * focus-loss handlers. There is no default case, so an iterNr outside 0 to 3 leaves everything
	 * as it is.
	 */
	public void initialisiereKos() {
		//Koordinatenstartwerte für die Grafik des entsprechenden Bifurkationsdiagramms einsetzen
		switch (iterNr) {
			// Case 0 covers k from 2.92 to 4.03 and x from -0.04 to 1.07, with the y axis drawn at
			// k = 2.98.
			case 0: tfkStart.setValue(2.95); tfxa.setText("2.92");  tfxe.setText("4.03");  tfya.setText("-0.04");  tfye.setText("1.07");
			        tfxscl.setText("0.1");  tfyscl.setText("0.1");  tfxStelleyAchse.setText("2.98");     tfyStellexAchse.setText("0");
			        transferWerteUndZeichneKos();
			        break;
			case 1: tfkStart.setText("-0.5");  tfxa.setText("-2");  tfxe.setText("2.2");  tfya.setText("-2.1");  tfye.setText("2.1");
			        tfxscl.setText("0.4");  tfyscl.setText("0.4");  tfxStelleyAchse.setText("0");     tfyStellexAchse.setText("0");
			        transferWerteUndZeichneKos();
			        break;
			case 2: tfkStart.setText("-0.5");  tfxa.setText("-2");  tfxe.setText("2.2");  tfya.setText("-0.1");  tfye.setText("4.1");
			        tfxscl.setText("0.4");  tfyscl.setText("0.4");  tfxStelleyAchse.setText("0");     tfyStellexAchse.setText("0");
			        transferWerteUndZeichneKos();
			        break;
			case 3: tfkStart.setText("-2.2");  tfxa.setText("-2.2");  tfxe.setText("2.2");  tfya.setText("-2.2");  tfye.setText("2.2");
			        tfxscl.setText("0.4");  tfyscl.setText("0.4");  tfxStelleyAchse.setText("0");     tfyStellexAchse.setText("0");
			        transferWerteUndZeichneKos();
			        break;
		}
	}
		
	public void farbWahl() {
		// The dialog returns null when it is cancelled, and then the colour stays unchanged.
		Color coltmp = JColorChooser.showDialog(contentPane, "Textfarbe =", Color.black);
		if (coltmp != null) {
			tfTextInGrafik.setForeground(coltmp);
		    //neue Farbe auch an das Koordinatensystem übergeben
		    setzeEigenschaftenTextInGrafik();
		}
	}
	
	public void setzeEigenschaftenTextInGrafik() {
		// The combo index is used directly as the Font style constant (0 plain, 1 bold, 2 italic,
		// 3 both). The spinner holds an Integer because its model was built from int values.
		fontTextInGrafik = new Font("SansSerif", comboBoxTextStil.getSelectedIndex(), (Integer) spinnerTextHoehe.getValue());
		tfTextInGrafik.setFont(fontTextInGrafik);
		kos.setFont(fontTextInGrafik);
		// The text is read here rather than as it is typed, so kos sees edits only after focus
		// loss, a style or size change, or a colour choice.
		kos.ketteTextEingabe = tfTextInGrafik.getText();
		kos.farbeTextEingabe = tfTextInGrafik.getForeground();
		kos.fontTextEingabe = fontTextInGrafik;
	}
		
	/**
	 * For each k column, x is iterated from 0.4; the first iterVor values are dropped as
	 * transient, and every later x is plotted as a pixel above that k. Stable cycles show up as a
	 * few dots, and chaotic ranges as filled bands.
	 */
	public void zeichneFeigenbaum() {
		double xn0 = 0.4;
		// A fractional pixel step: several k values share one pixel column, which makes the dots
		// denser.
		double kDelta = 0.2;  //schrittweite in Pixeln
		int iterMax = tfIter.getValue(); 
		int iterVor = tfVorIter.getValue();
		int breite = kos.breiteX;
		int hoehe = kos.hoeheY;
		Color pixelFarbe = Color.BLUE;
		Color textFarbe = Color.DARK_GRAY;
		Font fontUeberschrift = new Font("SansSerif", Font.BOLD, 13);
		
		// Example: level 3 gives kDelta 0.2, so each pixel column is swept 5 times; level 0 gives
		// 3.0, so only every third column is drawn.
		switch ((Integer) spinnerGenauigkeit.getValue()) {
		      case 0: kDelta = 3.0;
		              break;
		      case 1: kDelta = 1.0;
		               break;
		      case 2: kDelta = 0.5;
		               break;
		      case 3: kDelta = 0.2;
		                 break;
		      case 4: kDelta = 0.1;
		               break;
		}
		//k pixelweise von kStart bis xe durchlaufen
		for (double ki = kos.xPix(tfkStart.getValue()); ki <= kos.xPix(kos.xe); ki += kDelta) {
			// Every k starts from the same seed, so columns do not depend on one another.
			double x = xn0; //Startwert einer Iterationsserie
			for (int iter = 1; iter <= iterMax; iter++) {
				// k depends only on ki, so it stays the same for all iterations of one column.
				double k = kos.xUser(ki);
				try {
					switch (iterNr) {
	 					case 0: x = k * x * (1.0 - x);
						        break;
						case 1: x = x * x - k;
						        break;
						case 2: x = (x - k) * (x - k);
						        break;
					    case 3: x = k * x * Math.sin(Math.PI * x);
							    break;
					}
				} catch (NumberFormatException e) {
				}
				//erst nach den Voriterationen zeichnen
			    if (iter > iterVor) {
					int fkpos = kos.yPix(x);
					//nur Pixel innerhalb der Grafik zeichnen
					if (ki < breite && ki >= 0 && fkpos < hoehe && fkpos >= 0 ) {
						kos.zeichnePixel((int) ki, fkpos, pixelFarbe);
					}
				}
			}
		}
		// The heading is written after all points so it lies on top of them; equation 0 starts at
		// x = 160, the others at x = 335, with both at y = 30.
		if (iterNr == 0) {
			kos.schreibeText("Bifurkationsdiagramm für " + iterFktFeld[iterNr], 160, 30, fontUeberschrift, textFarbe);
		}
		else {
			kos.schreibeText("Bifurkationsdiagramm für " + iterFktFeld[iterNr], 335, 30, fontUeberschrift, textFarbe);
		}
	}  //zeichneFeigenbaum


} //mainKlassenende
