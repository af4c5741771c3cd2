/*
 * A Swing window for choosing a conversion direction with two radio buttons, picking a source file
 * and converting XML to Excel or Excel to XML, with the result written beside the source. main
 * builds one instance, then Show registers the Browse handler and displays the frame, and
 * clickConvert registers the Convert handler and the close confirmation. The shared static text
 * field carries the chosen path from the Browse handler to the Convert handler. getRadio reports
 * the selected direction to both handlers.
 */
package menu;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import menu.tool.ConvertToExcel;
import menu.tool.ConvertToXML;
import menu.tool.ExcelUtils;

public class launcher {

	/**
	 * Shared by both handlers: Browse writes the chosen path here, and Convert reads it. main
	 * passes this same object as the parameter to Show and clickConvert.
	 */
	static final JTextField textField = new JTextField(30);
	JRadioButton jp1 = new JRadioButton("XML -> Excel");
	JRadioButton jp2 = new JRadioButton("Excel -> XML");
	/**
	 * The group keeps at most one of the two radio buttons selected, so getRadio sees either one
	 * label or nothing.
	 */
	ButtonGroup bg = new ButtonGroup();
	JPanel p2 = new JPanel();
	JLabel label = new JLabel(
			"Please select what you want to do and the original file.");
	JLabel label1 = new JLabel(
			"Target file will use the same name under same path.");
	JFrame frame = new JFrame("Convert");
	JPanel p = new JPanel(new FlowLayout());
	static JButton jb = new JButton("Browse...");
	static JButton convert = new JButton("Convert");
	JFileChooser chooser;
	String choosertitle;

	/**
	 * Registers the Browse handler and builds and shows the frame. The handler puts the chosen
	 * path in the text field, which the Convert handler reads.
	 */
	public void Show(final JButton button, final JTextField textInput) {
		// Press This can open a JFileChooser

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooser = new JFileChooser();
				chooser.setCurrentDirectory(new File("."));
				chooser.setDialogTitle(choosertitle);
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setAcceptAllFileFilterUsed(false);
				// showOpenDialog blocks until the user approves or cancels. Only an approved
				// choice changes the field.
				if (chooser.showOpenDialog(p) == JFileChooser.APPROVE_OPTION) {

					textInput.setText(chooser.getSelectedFile().getPath());
					String radioTxt = getRadio();
					// The path is already in the field at this point, so the checks below only
					// print or warn. The field keeps the chosen path either way.
					if (radioTxt.isEmpty()) {
						JOptionPane.showMessageDialog(null,
								"please select file formatter ",
								"ErrorMessage", JOptionPane.INFORMATION_MESSAGE);
					} else if (radioTxt.equalsIgnoreCase("XML -> Excel")) {
						if (textInput.getText().contains(".xml")) {
							System.out.println("susscess");
						}
					} else if (radioTxt.equalsIgnoreCase("Excel -> XML")) {

						// A substring test, so a ".xlsx" path also passes.
						if (textInput.getText().contains(".xls")) {
							System.out.println("susscess");

						} else {

							JOptionPane.showMessageDialog(null,
									"The file format is wrong!", "ErrorMessage",
									JOptionPane.INFORMATION_MESSAGE);
						}
					} else {
						JOptionPane.showMessageDialog(null,
								"The file format is wrong!", "ErrorMessage",
								JOptionPane.INFORMATION_MESSAGE);
					}
				} else {
					System.out.println("No Selection ");
				}

			}
		});
		// The layout adds the static field and Browse button rather than the parameters. main
		// passes these same objects, so the listener sits on the visible button.
		bg.add(jp1);
		bg.add(jp2);
		p.add(jp1);
		p.add(jp2);
		p.add(textField);
		p.add(jb);
		p.add(convert);
		p.add(label);
		p.add(label1);
		frame.add(p, BorderLayout.CENTER);
		frame.setSize(400, 180);
		// A frame built without an owner has a null owner, so this centres the window on the
		// screen.
		frame.setLocationRelativeTo(frame.getOwner());
		frame.setResizable(false);
		frame.setVisible(true);
		
	}
	
	/**
	 * Returns the text of the first selected button in the group, or "" when none is selected.
	 * Both handlers compare this text with the button labels, so a label change must be matched in
	 * those comparisons.
	 */
	public String getRadio() {
		Enumeration<AbstractButton> en = bg.getElements();
		while (en.hasMoreElements()) {
			AbstractButton ab = en.nextElement();
			if (ab.isSelected()) {
				System.out.println(ab.getText());
				return ab.getText();
			}
		}
		return "";
	}

	public void clickConvert(final JTextField txt) {
		convert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String radioText = getRadio();
				if (txt.getText().isEmpty()) {
					JOptionPane.showMessageDialog(null,
							"Selected file is not null!", "ErrorMessage",
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					// The direction must agree with a substring found anywhere in the path, not
					// only in the extension.
					if (txt.getText().contains("xml")
							&& radioText.equalsIgnoreCase("XML -> Excel")) {
						ConvertToExcel ce = new ConvertToExcel();
						String xmlPath = txt.getText();
						ce.readXML(xmlPath);
						// Only the last ".xml" in the path is replaced, e.g. "C:/in.xml/page.xml"
						// becomes "C:/in.xml/page.xls".
						String xlsPath = xmlPath.replaceFirst("\\.xml(?!.*\\.xml)", ".xls");
						ce.createExcel(xlsPath);
						ce.setApplicationInfoToExcel();
						ce.setCommonToExcel();
						ce.setAllPageToExcel(xmlPath);
					label.setText("========Your Xls file is saved at:========");
						label1.setText(xlsPath);
					} else if (txt.getText().contains("xls")
							&& radioText.equalsIgnoreCase("Excel -> XML")) {

						ConvertToXML cx = new ConvertToXML();
						String excelFullPath = txt.getText();
						// Only the last ".xls" or ".xlsx" in the path becomes ".xml".
						String xmlPath = excelFullPath.replaceFirst("\\.xlsx?(?!.*\\.xls)", ".xml");
						try {
							// These calls must run in this order. The first creates the document
							// and its UiMap node, which the others add to. addApplicationInfoNode
							// fills sheetNames, which the page step then walks.
							cx.createXMLAndReturnUiMapNode(xmlPath);
							cx.addApplicationInfoNode(excelFullPath);
							cx.createPagesNote();
							cx.addPageNodeAndWriteDataToPage(excelFullPath,
									cx.sheetNames);
							cx.save(xmlPath);
						} catch (Exception ex) {
							// On failure, the open workbook is closed and the partly built tree is
							// still written to the target. The error is then shown, and the return
							// leaves the labels unchanged.
							ExcelUtils.close();
							cx.save(xmlPath);
							ex.printStackTrace();
							JOptionPane.showMessageDialog(null, "Convert failed: " + ex,
									"ErrorMessage", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
						label.setText("========Your JSON file is saved at:========");
						label1.setText(xmlPath);
					} else {
						JOptionPane.showMessageDialog(null,
								"Selected file formatter is incorrect!",
								"ErrorMessage",
								JOptionPane.INFORMATION_MESSAGE);
					}

				}
			}
		});

		// The Close of JFrame
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	}

	/**
	 * Runs inside windowClosing. Listeners run before the frame applies its default close
	 * operation, so the choice made here decides whether this same close event exits.
	 */
	public void exit() {
		Object[] options = { "OK", "Cancel" };

		JOptionPane pane = new JOptionPane("Are you sure want to quit?",
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null,
				options, options[1]);
		JDialog dialog = pane.createDialog(frame, "Warning");
		dialog.setVisible(true);
		Object selectedValue = pane.getValue();
		// The value is null when the dialog is closed without pressing a button, which is treated
		// like Cancel.
		if (selectedValue == null || selectedValue == options[1]) {
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		} else if (selectedValue == options[0]) {
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
	}

	public static void main(String[] args) {
		// Both registrations run on this one instance, so they share its button group, frame and
		// labels.
		launcher f = new launcher();
		f.Show(jb, textField);
		f.clickConvert(textField);

	}

}
