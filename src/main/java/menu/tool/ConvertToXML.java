/*
 * Builds a dom4j XML map of UI elements from an Excel workbook, reading cells through the static
 * ExcelUtils, which works on whichever sheet was last opened with getSheet. Callers run
 * createXMLAndReturnUiMapNode (test-data/UiMap root), then addApplicationInfoNode (summary sheet
 * to an application node, also recording sheetNames), createPagesNote,
 * addPageNodeAndWriteDataToPage (one node per remaining sheet) and finally save. The readers take
 * no sheet argument, so each sheet is opened before reading and closed afterwards. Cells are
 * addressed with getValue(column, row).
 */
package menu.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class ConvertToXML {

	protected String defaultPage = "";
	protected String version = "";
	protected String environment = "";
	protected String mobileType = "";
	protected String appName = "";
	protected String description = "";
	/**
	 * Set by createPagesNote. The page step adds every commonAreas and page node under it, so it
	 * must be set first.
	 */
	protected Element pages = null;
	/**
	 * Filled by getApplicaitonInfo, so addApplicationInfoNode must run before this array is passed
	 * to the page step.
	 */
	public String[] sheetNames = null;

	public Map<String, String> getApplicaitonInfo(String excelPath) {

		Map<String, String> appInfo = new HashMap<String, String>();

		ExcelUtils.getSheet(excelPath, "Applicaton_Summary");
		int rows = ExcelUtils.getRow();
		// Pairs start at row 2. Column 0 gives the key and column 1 the value, and a repeated key
		// keeps its last value.
		for (int i = 2; i < rows; i++) {

			String key = ExcelUtils.getValue(0, i);
			String value = ExcelUtils.getValue(1, i);
			appInfo.put(key, value);

		}

		// The sheet names are captured before the workbook is closed, because the page step
		// reopens each sheet by name.
		sheetNames = ExcelUtils.getSheetNameItem();
		ExcelUtils.close();
		return appInfo;

	}

	// This method use for Pages Note ,each page properties(pageName, defaultView, description)
	public Map<String, String> getPageProperties(String excelPath, String pageName) {
		Map<String, String> pagePro = new HashMap<String, String>();

		// The sheet stays open, so the view and area readers called next read this same sheet.
		ExcelUtils.getSheet(excelPath, pageName);
		String page = ExcelUtils.getValue(0, 1);
		String defaultView = ExcelUtils.getValue(1, 1);
		String description = ExcelUtils.getValue(2, 1);
		pagePro.put("pageName", page);
		pagePro.put("defaultView", defaultView);
		pagePro.put("description", description);
		return pagePro;
	}

	// view names are in row 3 and their areas in row 4, one view per column
	public Map<String, String> getViewProperties() {

		Map<String, String> viewPro = new HashMap<String, String>();
		int columns = ExcelUtils.getCol();
		// The scan starts at column 1 and stops at the first empty name. For example, names in
		// columns 1 and 2 and an empty column 3 give two views. HashMap order means the output
		// order of views is not their column order.
		for (int i = 1; i < columns; i++) {
			String viewName = ExcelUtils.getValue(i, 3);
			if (viewName.isEmpty()) {
				break;
			}
			String areas = ExcelUtils.getValue(i, 4);
			viewPro.put(viewName, areas);
		}
		return viewPro;

	}

	// get the elements of one area, starting at the row that holds its name
	public List<Area> getCommonAreas(String areaName) {
		int beginRow = 0;
		int endRow = ExcelUtils.getRow();
		// Takes the first row from 1 whose column 0 equals the name. If there is none, beginRow
		// stays 0 and reading starts at row 0.
		for (int i = 1; i < endRow; i++) {
			String itemValue = ExcelUtils.getValue(0, i);
			if (itemValue.equals(areaName)) {
				beginRow = i;
				break;
			}
		}
		List<Area> ls = new ArrayList<Area>();
		areaName = "";
		String areaDescription = "";
		// Reads consecutive rows until column 2 is empty, with the name and description taken from
		// the first row only. For example, a name in row 5, elements in rows 5–8 and an empty row
		// 9 give four entries. Areas must therefore be separated by a row whose column 2 is empty.
		for (int i = beginRow; i < endRow; i++) {
			if (i == beginRow) {
				areaName = ExcelUtils.getValue(0, i);
				areaDescription = ExcelUtils.getValue(1, i);
			}
			String elementName = ExcelUtils.getValue(2, i);
			if (elementName.isEmpty()) {
				break;
			}
			String type = ExcelUtils.getValue(3, i);
			String locator = ExcelUtils.getValue(4, i);
			String view = ExcelUtils.getValue(5, i);
			System.out.println(areaName + " - " + areaDescription + " - "
					+ elementName + " - " + type + " - " + locator + " - "
					+ view);
			ls.add(new Area(areaName, areaDescription, elementName, type, locator,
					view));
		}

		return ls;
	}

	// get the elements of one area, starting at the row that holds its name
	public List<Area> getAreas(String areaName) {
		int beginRow = 0;
		int endRow = ExcelUtils.getRow();
		// Same as getCommonAreas(String), but the search starts at row 7, because page sheets keep
		// page properties in row 1 and views in rows 3–4.
		for (int i = 7; i < endRow; i++) {
			String itemValue = ExcelUtils.getValue(0, i);
			if (itemValue.equals(areaName)) {
				beginRow = i;
				break;
			}
		}
		List<Area> ls = new ArrayList<Area>();
		areaName = "";
		String areaDescription = "";
		for (int i = beginRow; i < endRow; i++) {
			if (i == beginRow) {
				areaName = ExcelUtils.getValue(0, i);
				areaDescription = ExcelUtils.getValue(1, i);
			}
			String elementName = ExcelUtils.getValue(2, i);
			if (elementName.isEmpty()) {
				break;
			}
			String type = ExcelUtils.getValue(3, i);
			String locator = ExcelUtils.getValue(4, i);
			String view = ExcelUtils.getValue(5, i);
			System.out.println(areaName + " - " + areaDescription + " - "
					+ elementName + " - " + type + " - " + locator + " - "
					+ view);
			ls.add(new Area(areaName, areaDescription, elementName, type, locator,
					view));
		}

		return ls;
	}

	public List<String> getCommonAreas() {
		int rows = ExcelUtils.getRow();
		// Used to store area name
		List<String> commonAreaNames = new ArrayList<String>();
		// Every non-empty column 0 cell from row 1 down is taken as the start of an area.
		for (int i = 1; i < rows; i++) {
			String value = ExcelUtils.getValue(0, i);
			if (!value.isEmpty()) {
				commonAreaNames.add(value);
			}
		}
		return commonAreaNames;
	}

	// return all Areas
	// Get Areas through List<> all areaName
	public List<List<Area>> getCommonAllArea(List<String> commonAreaNames) {
		List<List<Area>> areas = new ArrayList<List<Area>>();
		// One list per name, in order. Each lookup rescans the sheet from the top.
		for (int i = 0; i < commonAreaNames.size(); i++) {
			areas.add(getCommonAreas(commonAreaNames.get(i)));
		}
		return areas;
	}

	// This for getAreaName of each page

	public List<String> getAllAreaName() {
		int rows = ExcelUtils.getRow();
		// Used to store area name
		List<String> areaNames = new ArrayList<String>();
		// Starts at row 7, below the page and view rows of a page sheet.
		for (int i = 7; i < rows; i++) {
			String value = ExcelUtils.getValue(0, i);
			if (!value.isEmpty()) {
				areaNames.add(value);
			}
		}
		return areaNames;
	}

	// return all Areas
	// Get Areas through List<> all areaName
	public List<List<Area>> getPageAllELement(List<String> areaNames) {
		List<List<Area>> areas = new ArrayList<List<Area>>();
		for (int i = 0; i < areaNames.size(); i++) {
			areas.add(getAreas(areaNames.get(i)));
		}
		return areas;
	}

	XMLWriter output = null;
	Document document = null;
	Element uiMap = null;

	/**
	 * An existing file is deleted first. Any exception, such as an unwritable path, is rethrown.
	 */
	public void createXMLAndReturnUiMapNode(String path) {
		try {

			if (new File(path).exists()) {
				new File(path).delete();
			}
			if (!new File(path).exists()) {
				
				// The writer only leaves an empty file. save reopens the path and writes the
				// content.
				output = new XMLWriter(new FileWriter(new File(path)));
				output.close();
				document = DocumentHelper.createDocument();
				Element testDataElement = document.addElement("test-data");
				// Kept in uiMap, which addApplicationInfoNode and createPagesNote add to.
				uiMap = testDataElement.addElement("UiMap");
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes pretty-printed UTF-8 output. Write errors are swallowed.
	 */
	public void save(String xmlPath) {
		try {
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			// Each call rewrites the file with the whole current document, so a save after a
			// failure writes the partial tree.
			output = new XMLWriter(new FileOutputStream(new File(xmlPath)), format);
			output.write(document);
			output.close();
		} catch (Exception e) {
		}
	}

	// add application node
	public void addApplicationInfoNode(String excelPath) {
		Map<String, String> map = getApplicaitonInfo(excelPath);
		Element applicationElement = uiMap.addElement("application");
		// Each key must match the sheet's column 0 text exactly, as spelled here. A missing key
		// gives null, and trim then throws.
		applicationElement.addElement("DefaultPage").setText(
				map.get("DefaultPage").trim());
		applicationElement.addElement("Version").setText(
				map.get("Version").trim());
		applicationElement.addElement("Environment").setText(
				map.get("Environment").trim());
		applicationElement.addElement("MobileType").setText(
				map.get("Moible Type").trim());
		applicationElement.addElement("AppName").setText(
				map.get("Appliation Name").trim());
		applicationElement.addElement("Description").setText(
				map.get("Description").trim());
	}

	// add pages node
	public void createPagesNote() {
		pages = uiMap.addElement("pages");
	}

	public void addPageNodeAndWriteDataToPage(String excerPath,
			String[] pageNames) {
		for (int k = 0; k < pageNames.length; k++) {
			// The summary sheet is skipped, the CommonAreas sheet becomes one commonAreas node,
			// and every other sheet becomes a page node.
			if (pageNames[k].equals("Applicaton_Summary")) {
				continue;
			}
			ExcelUtils.getSheet(excerPath, pageNames[k]);
			if (pageNames[k].equals("CommonAreas")) {

				Element commonAreasElement = pages
						.addElement("commonAreas");
				List<List<Area>> commonAreas = getCommonAllArea(getCommonAreas());
				for (int i = 0; i < commonAreas.size(); i++) {
					// The first entry supplies the area's tag name and description. Each name
					// found in column 0 needs an element in column 2 on that same row, or get(0)
					// throws.
					String areaName = commonAreas.get(i).get(0).getAreaName();
					String areaDescription = commonAreas.get(i).get(0)
							.getAreaDescription();
					Element araeElement = commonAreasElement
							.addElement(areaName.trim());
					araeElement.addAttribute("description",
							areaDescription.trim());
					for (int j = 0; j < commonAreas.get(i).size(); j++) {
						String elementName = commonAreas.get(i).get(j)
								.getElementName();
						String type = commonAreas.get(i).get(j).getType();
						String locator = commonAreas.get(i).get(j)
								.getLocator();
						String view = commonAreas.get(i).get(j).getView();
						Element elementNote = araeElement.addElement("element");
						elementNote.addAttribute("name", elementName.trim());
						elementNote.addAttribute("type", type.trim());
						elementNote.addAttribute("value", locator.trim());
						// The view attribute is written only when the cell is non-empty.
						if (!view.isEmpty()) {
							elementNote.addAttribute("view", view.trim());
						}
					}
				}
				// The sheet is closed before continue, because the page branch below would
				// otherwise open it again.
				ExcelUtils.close();
				continue;// skip the page handling below
			}
			Map<String, String> pageProperties = getPageProperties(excerPath,
					pageNames[k]);
			// Both calls read the sheet that getPageProperties just opened, with views from rows
			// 3–4 and areas from row 7 down.
			Map<String, String> viewProperties = getViewProperties();
			List<List<Area>> areas = getPageAllELement(getAllAreaName());
			// ----------------PageProperties-------------------//
			Element page = pages.addElement("page");
			page.addAttribute("name", pageProperties.get("pageName").trim());
			page.addAttribute("defaultView",
					pageProperties.get("defaultView").trim());
			page.addAttribute("description",
					pageProperties.get("description").trim());

			// ------------view------------------------//
			for (Map.Entry<String, String> entry : viewProperties.entrySet()) {
				Element viewElement = page.addElement("view");
				viewElement.addAttribute("name", entry.getKey().trim());
				viewElement.addAttribute("areas", entry.getValue().trim());
			}

			// -------------areas------------------------------------//
			Element areasElement = page.addElement("areas");

			for (int i = 0; i < areas.size(); i++) {
				String areaName = areas.get(i).get(0).getAreaName();
				String areaDescription = areas.get(i).get(0)
						.getAreaDescription();
				Element araeElement = areasElement.addElement(areaName.trim());
				araeElement.addAttribute("description",
						areaDescription.trim());
				for (int j = 0; j < areas.get(i).size(); j++) {
					String elementName = areas.get(i).get(j).getElementName();
					String type = areas.get(i).get(j).getType();
					String locator = areas.get(i).get(j).getLocator();
					String view = areas.get(i).get(j).getView();
					Element elementNote = araeElement.addElement("element");
					elementNote.addAttribute("name", elementName.trim());
					elementNote.addAttribute("type", type.trim());
					elementNote.addAttribute("value", locator.trim());
					if (!view.isEmpty()) {
						elementNote.addAttribute("view", view.trim());
					}

				}
			}
			// Closes each page sheet before the next one is opened.
			ExcelUtils.close();
		}
	}

	// Test a single sheet
	List<String> all = null;// temporary string(area.Name) value
	List<List<Area>> value = null;

	/**
	 * Fills all and value for one sheet. The sheet is opened through getPageProperties and is not
	 * closed here.
	 */
	public void getPageData(String excelPath, String sheetName) {
		getPageProperties(excelPath, sheetName);
		all = getAllAreaName();
		value = getPageAllELement(all);
	}

	/**
	 * Runs the same sequence as the launcher's Convert handler on fixed paths. On error it closes
	 * the workbook and saves the partial tree.
	 */
	public static void main(String[] args) {
		ConvertToXML cx = new ConvertToXML();
		try {
			cx.createXMLAndReturnUiMapNode("E:/Autotest/eclipse_workspase/sample/test.xml");
			cx.addApplicationInfoNode("E:/Autotest/eclipse_workspase/sample/test.xls");
			cx.createPagesNote();
			cx.addPageNodeAndWriteDataToPage("E:/Autotest/eclipse_workspase/sample/test.xls",
					cx.sheetNames);
			cx.save("E:/Autotest/eclipse_workspase/sample/test.xml");
		} catch (Exception e) {
			ExcelUtils.close();
			cx.save("E:/Autotest/eclipse_workspase/sample/test.xml");
			e.printStackTrace();
		}
	}
}
