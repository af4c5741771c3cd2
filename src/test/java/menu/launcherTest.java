/*
 * Tests drive the Convert window through its static Browse and Convert buttons, answering every
 * dialog a click opens from a second thread while the click runs on the event thread. One launcher
 * is built and shown before all tests, so the tests share its text field, direction buttons and
 * chooser, and each test sets the direction and path it needs before clicking. The sample map is
 * copied from the class path into a fresh temporary folder per test, conversions write beside it,
 * and maps are compared as sorted element descriptions.
 */
package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import jxl.Workbook;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the window as main joins it: one launcher, since the buttons are static. */
public class launcherTest {
	private static launcher f;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() {
		// Show then clickConvert run once, in this order, before any test clicks Browse or
		// Convert.
		f = new launcher();
		f.Show(launcher.jb, launcher.textField);
		f.clickConvert(launcher.textField);
	}

	@Test
	public void startShowsTheConvertWindow() {
		assertEquals("Convert", f.frame.getTitle());
		assertTrue(f.frame.isShowing());
		// The panel order is checked exactly: the two direction buttons, the path field, Browse,
		// Convert, then the two labels.
		assertEquals(Arrays.asList(f.jp1, f.jp2, launcher.textField, launcher.jb,
				launcher.convert, f.label, f.label1), Arrays.asList(f.p.getComponents()));
	}

	@Test
	public void browsePutsThePathAndChecksTheDirection() throws Exception {
		File xml = uiMap();
		// With no direction selected, Browse first opens the chooser (answered with the file) and
		// then warns; the path still lands in the field.
		f.bg.clearSelection();
		assertEquals(Arrays.asList("please select file formatter "),
				answer(() -> launcher.jb.doClick(), xml, JOptionPane.OK_OPTION));
		assertEquals(xml.getPath(), launcher.textField.getText());
		// jp2 is the Excel-to-XML direction, so choosing an .xml file there is rejected.
		f.jp2.setSelected(true);
		assertEquals(Arrays.asList("The file format is wrong!"),
				answer(() -> launcher.jb.doClick(), xml, JOptionPane.OK_OPTION));
	}

	@Test
	public void convertXmlToExcelWritesEverySheet() throws Exception {
		// The workbook holds the summary sheet, the common areas sheet, then one sheet per page in
		// map order, and label1 shows where it was written.
		File xls = toExcel(uiMap());
		Workbook workbook = Workbook.getWorkbook(xls);
		assertEquals(Arrays.asList("Applicaton_Summary", "CommonAreas", "login", "home"),
				Arrays.asList(workbook.getSheetNames()));
		workbook.close();
		assertEquals(xls.getPath(), f.label1.getText());
	}

	@Test
	public void convertExcelToXmlKeepsTheMap() throws Exception {
		File xml = uiMap();
		File xls = toExcel(xml);
		File original = new File(folder.getRoot(), "original.xml");
		// Moving the source away lets the back conversion write UiMap.xml at the same path, which
		// is then compared with the moved copy.
		Files.move(xml.toPath(), original.toPath());
		// Typed rather than chosen, so the conversion has to take its file from the field.
		type(f.jp2, xls);
		answer(() -> launcher.convert.doClick());
		assertEquals(xml.getPath(), f.label1.getText());
		assertEquals(describe(original), describe(xml));
	}

	@Test
	public void convertOfABrokenWorkbookReportsTheFailure() throws Exception {
		File xlsx = folder.newFile("broken.xlsx");
		choose(f.jp2, xlsx);
		// Cleared first, so the later check shows a failed conversion does not report an output
		// path.
		f.label1.setText("");
		List<String> messages = answer(() -> launcher.convert.doClick(), JOptionPane.OK_OPTION);
		assertTrue(messages.toString(), messages.get(0).startsWith("Convert failed: "));
		assertEquals("", f.label1.getText());
		assertEquals(Arrays.asList("/test-data ", "/test-data/UiMap "),
				describe(new File(folder.getRoot(), "broken.xml")));
	}

	@Test
	public void convertReportsMistakes() throws Exception {
		// An empty path gives the first message; an .xml file with the Excel-to-XML direction
		// gives the second.
		choose(f.jp1, new File(""));
		assertEquals(Arrays.asList("Selected file is not null!"),
				answer(() -> launcher.convert.doClick(), JOptionPane.OK_OPTION));
		choose(f.jp2, uiMap());
		assertEquals(Arrays.asList("Selected file formatter is incorrect!"),
				answer(() -> launcher.convert.doClick(), JOptionPane.OK_OPTION));
	}

	@Test
	public void quitAsksFirst() throws Exception {
		// Answering Cancel to the close question leaves the window open and its close operation at
		// DO_NOTHING_ON_CLOSE.
		assertEquals(Arrays.asList("Are you sure want to quit?"), answer(() -> f.frame
				.dispatchEvent(new WindowEvent(f.frame, WindowEvent.WINDOW_CLOSING)), "Cancel"));
		assertTrue(f.frame.isShowing());
		assertEquals(JFrame.DO_NOTHING_ON_CLOSE, f.frame.getDefaultCloseOperation());
		answer(() -> f.exit(), "OK");
		assertEquals(JFrame.EXIT_ON_CLOSE, f.frame.getDefaultCloseOperation());
	}

	/**
	 * Files.copy refuses an existing target, so this runs at most once per test.
	 */
	private File uiMap() throws Exception {
		File xml = new File(folder.getRoot(), "UiMap.xml");
		Files.copy(getClass().getResourceAsStream("/UiMap.xml"), xml.toPath());
		return xml;
	}

	private File toExcel(File xml) throws Exception {
		choose(f.jp1, xml);
		answer(() -> launcher.convert.doClick());
		// For example folder/UiMap.xml becomes folder/UiMap.xls; every ".xml" in the path is
		// replaced.
		return new File(xml.getPath().replace(".xml", ".xls"));
	}

	/** Selects the direction and types the path in the field, with no Browse. */
	private static void type(JRadioButton direction, File file) {
		direction.setSelected(true);
		launcher.textField.setText(file.getPath());
		// Cleared so a later conversion cannot pick up a file left in the chooser by an earlier
		// test.
		f.chooser = null;
	}

	/** Selects the direction and puts the file in the field and the chooser, as Browse does. */
	private static void choose(JRadioButton direction, File file) {
		type(direction, file);
		f.chooser = new JFileChooser();
		f.chooser.setSelectedFile(file);
	}

	/** Every element of the document as its path, attributes and text, sorted. */
	private static List<String> describe(File xml) throws Exception {
		List<String> lines = new ArrayList<String>();
		// Each line is path, attributes and trimmed text, so an element with neither ends in a
		// space, as in "/test-data "; sorting makes the comparison ignore element order.
		for (Object node : new SAXReader().read(xml).selectNodes("//*")) {
			Element element = (Element) node;
			StringBuilder line = new StringBuilder(element.getPath());
			for (Object attribute : element.attributes()) {
				line.append(' ').append(((Attribute) attribute).getName()).append('=')
						.append(((Attribute) attribute).getValue());
			}
			lines.add(line.append(' ').append(element.getTextTrim()).toString());
		}
		Collections.sort(lines);
		return lines;
	}

	/**
	 * Runs the action on the event thread and answers each dialog it shows in turn: a chooser
	 * with the file given, a message or question with the value given. Returns the messages.
	 */
	private static List<String> answer(Runnable action, Object... choices) throws Exception {
		List<String> messages = new ArrayList<String>();
		// One deadline of ten seconds covers all choices; the window list is polled every 50 ms
		// and the last showing JDialog found is taken.
		Thread answerer = new Thread(() -> {
			long deadline = System.currentTimeMillis() + 10000;
			for (Object choice : choices) {
				JDialog dialog = null;
				while (dialog == null && System.currentTimeMillis() < deadline) {
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							dialog = (JDialog) window;
						}
					}
					pause();
				}
				JOptionPane pane = find(dialog, JOptionPane.class);
				if (pane != null) {
					messages.add(String.valueOf(pane.getMessage()));
					// Queued on the event thread, which the modal dialog keeps pumping while the
					// action is blocked inside it.
					SwingUtilities.invokeLater(() -> pane.setValue(choice));
				} else {
					JFileChooser chooser = find(dialog, JFileChooser.class);
					SwingUtilities.invokeLater(() -> {
						chooser.setSelectedFile((File) choice);
						chooser.approveSelection();
					});
				}
				// Waiting for the dialog to hide keeps the next choice from finding the same
				// dialog again.
				while (dialog.isShowing()) {
					pause();
				}
			}
		});
		answerer.start();
		// Returns only once the action finishes, that is, after its modal dialogs have been
		// answered; the join then bounds the wait for the answerer.
		SwingUtilities.invokeAndWait(action);
		answerer.join(10000);
		return messages;
	}

	private static void pause() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Depth-first search of the component tree, returning the first match or null.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			T found = type.isInstance(child) ? type.cast(child)
					: child instanceof Container ? find((Container) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
