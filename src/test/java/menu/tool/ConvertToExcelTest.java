/*
 * Tests how ConvertToExcel reads a UI map: missing and malformed files, maps edited by one text
 * replacement, and a full write to .xls read back by ConvertToXML.main. Each edited copy of the
 * sample map must make reading its pages and areas throw one given exception class.
 */
package menu.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.dom4j.io.SAXReader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertToExcelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aMissingOrBrokenXmlFileIsReported() throws Exception {
		ConvertToExcel ce = new ConvertToExcel();
		try {
			// A missing file fails with a "could not be found" message; the same instance then
			// reads the sample, and an empty file fails with a NullPointerException whose message
			// starts with "XML".
			ce.readXML(new File(folder.getRoot(), "none.xml").getPath());
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("could not be found"));
		}
		ce.readXML(sample().getPath());
		try {
			ce.readXML(folder.newFile("broken.xml").getPath());
			fail();
		} catch (NullPointerException e) {
			assertTrue(e.getMessage().startsWith("XML"));
		}
	}

	@Test
	public void mapMistakesStopThePages() throws Exception {
		// Each pair edits the sample: a page name, an area reference, then an element name.
		assertFails(IndexOutOfBoundsException.class, "name=\"home\"", "name=\"login\"");
		assertFails(NullPointerException.class, "[header,items]", "[header,nowhere]");
		assertFails(IndexOutOfBoundsException.class, "name=\"password\"", "name=\"user\"");
	}

	/** The sample map with one change fails with that exception when its pages are read. */
	private void assertFails(Class<?> exception, String from, String to) throws Exception {
		// replace changes every occurrence of the text, not just the first.
		String map = new String(Files.readAllBytes(sample().toPath()), "UTF-8").replace(from, to);
		File xml = folder.newFile();
		Files.write(xml.toPath(), map.getBytes("UTF-8"));
		ConvertToExcel ce = new ConvertToExcel();
		ce.readXML(xml.getPath());
		try {
			for (String page : ce.getPages()) {
				ce.getPageAllPro(page, xml.getPath());
				ce.getAreaAllPro(page, xml.getPath());
			}
			// Reached only when no page failed; the message names the replacement.
			fail(to);
		} catch (RuntimeException e) {
			// The exact class is required, so a subclass of the expected exception fails the test.
			assertEquals(exception, e.getClass());
		}
	}

	/** ConvertToXML.main converts its fixed path, which the build puts under target. */
	@Test
	public void convertToXmlMainConvertsTheSample() throws Exception {
		// The sample is written as an .xls at the path main reads, and main writes the .xml beside
		// it, whose pages must come back as login then home.
		String path = "E:/Autotest/eclipse_workspase/sample/test";
		new File(path).getParentFile().mkdirs();
		ConvertToExcel ce = new ConvertToExcel();
		ce.readXML(sample().getPath());
		ce.createExcel(path + ".xls");
		ce.setApplicationInfoToExcel();
		ce.setCommonToExcel();
		ce.setAllPageToExcel(sample().getPath());
		ConvertToXML.main(new String[0]);
		assertEquals(Arrays.asList("login", "home"), Arrays.asList(
				new SAXReader().read(new File(path + ".xml")).selectNodes("//page/@name")
						.stream().map(node -> ((org.dom4j.Node) node).getText()).toArray()));
	}

	private File sample() throws Exception {
		return new File(getClass().getResource("/UiMap.xml").toURI());
	}
}
