/*
 * Reads a UI map XML file with dom4j and writes its content into a spreadsheet through ExcelUtils.
 * The output has an application summary, one page sheet per page name found under pages, and a
 * CommonAreas sheet when that node exists. readXML loads the document and fills the shared fields
 * (rootNode, uiMap, application, pages, commonAreas and the application strings) that every later
 * method reads, so it has to run first. getPage records the page it found in pageName; getView and
 * getElementsOfArea search under that recorded page rather than a parameter. Lookups that match no
 * node or several nodes throw, with messages naming the XML path.
 */
package menu.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ConvertToExcel {
	/**
	 * Root of doc, set by initXmlProperty; uiMap, application and pages below are its descendants,
	 * found in that order.
	 */
	protected Element rootNode = null;	
	/**
	 * Application strings stay empty until getAppINFO copies them from the application node;
	 * setApplicationInfoToExcel writes them out.
	 */
	protected String defaultPage="";
	protected String version="";
	protected String environment="";
	protected String mobileType="";
	protected String appName="";
	protected String description="";
	protected Element uiMap = null;
	protected Element application = null;
	/**
	 * Every page, view and area lookup starts from this pages element, so it must be set before
	 * any of them.
	 */
	protected Element pages	 = null;
	/**
	 * Assigned by readerTestData and read only by initXmlProperty; it is null when reading failed.
	 */
	protected Document doc;
	/**
	 * Stays null when pages has no commonAreas child, and also when pages itself is missing;
	 * setCommonToExcel checks for null before using it.
	 */
	protected Element commonAreas=null;
	/**
	 * method: <code>initXmlProperty</code>. 初始解析XML配置文件里面的数据
	 */
	protected void  initXmlProperty(){		
		//UiMap
		try{ 
			// Any failure here, including doc being null after a failed read, is rethrown as a
			// NullPointerException that carries the original message.
			rootNode = doc.getRootElement();
			uiMap = rootNode.element("UiMap");
			application = uiMap.element("application");
			pages = uiMap.element("pages");
		}catch (Exception e){
			e.printStackTrace();
			throw new NullPointerException("XML 格式不對,請檢查"+e.getMessage());
		}
		try{
			// dom4j's element() returns null for an absent child, so commonAreas ends up null
			// whether the child is missing or pages is null and the call throws.
			commonAreas =pages.element("commonAreas");
		}catch(Exception e){
			log("沒有commonArea 節點");
			commonAreas=null;
		}
	}
	/**
	 * method: <code>getAppINFO</code>. read the application information from the application node
	 */
	protected void getAppINFO() {
		// Each of the six children must be present, because getText() is called on the lookup
		// result; values are trimmed of surrounding whitespace.
		defaultPage=application.element("DefaultPage").getText().trim();
		version=application.element("Version").getText().trim();
		environment=application.element("Environment").getText().trim();
		mobileType = application.element("MobileType").getText().trim();
		appName = application.element("AppName").getText().trim();
		description=application.element("Description").getText().trim();
		// The five values are joined with no separator, so the log line is for reading only.
		log("Description : "+description+mobileType+appName+environment+version+".");
	}
	/******************************日志输出处理*****************************/
	public static  String getCurrentTime() {
		Date date = new Date();
		// Gives hour, minutes, seconds and milliseconds of the local clock, used as the prefix of
		// every log line.
		SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss.SSS");
		String time = f.format(date);
		return time;
	}
	protected void log(String content, Integer type)  {
		// Types 1 and 3 print to standard output and types 2 and 4 to standard error. Any other
		// number prints nothing, and a null type throws when it is unboxed for the switch.
		switch (type) {
		case 1:
			System.out.println(getCurrentTime() + " INFO - " + content);
			break;
		case 2:
			System.err.println(getCurrentTime() + " ERROR - " + content);
			break;
		case 3:
			System.out.println(getCurrentTime() + " WARNING - " + content);
			break;
		case 4:
			System.err.println(getCurrentTime() + " WARNING - " + content);
			break;
		}
	}

	public  void log(String content) {
		// The one-argument form always logs at INFO level to standard output.
		log(content, 1);
	}

	/**
	 * method: <code>readerTestData</code>. read_XML
	 * 
	 * @param XmlPath    String
	 * @return Document
	 */
	protected Document readerTestData(String XmlPath) {
		try {
			File file = new File(XmlPath);
			if (!file.exists()) {
				// This RuntimeException leaves the method; the catch clauses below only cover
				// parse and read errors.
				throw new RuntimeException("Test data set file: ["+ file +"] "
						+ "could not be found, please make sure you set property correctly.");
			}
			SAXReader reader = new SAXReader();
			// do not resolve external entities or DTDs
			try {
				// These features turn off external general entities, external parameter entities
				// and loading of external DTDs before parsing begins.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (SAXException e) {
				// If the parser rejects a feature, the stack trace is printed and parsing still
				// goes ahead.
				e.printStackTrace();
			}
			// Besides returning the document, this stores it in doc, which initXmlProperty reads.
			// On failure null is returned and doc is null too.
			doc = null;
			// The stream is closed by try-with-resources whether reading succeeds or throws.
			try (FileInputStream in = new FileInputStream(XmlPath)) {
				return (doc = reader.read(in));
			}
		} catch (DocumentException e) {
			// A parse error prints its trace and falls through to return null.
			e.printStackTrace();
		} catch (IOException e) {
			log(XmlPath + " can not found , please check config of the sut file.");
		}
		return null;
	}

	
	/******************************Page操作处理*****************************/
	private String pageName ;
	private String defaultView;
	private String viewName;

	
	/**
	 * <code>getDefaultView</code>. get the default view name by page name
	 * 
	 * @param pageName    String
	 * @param uiPath    String
	 * @return String
	 */
	protected String getDefaultView(String pageName, String uiPath) {
		// Returns null when the page has no defaultView attribute; getPage throws when the page is
		// absent or appears more than once.
		return getPage(pageName,uiPath).attributeValue("defaultView");
	}

	/**
	 * <code>getPageDescription</code>. get page description
	 * 
	 * @param pageName
	 * @param uiPath
	 * @return
	 */
	protected String getPageDescription(String pageName, String uiPath){
		return getPage(pageName, uiPath).attributeValue("description");
	}
	/**
	 * <code>getPage</code>. retrive the special page
	 * 
	 * @param pageName
	 * @param uiPath
	 * @return
	 */
	protected Element getPage(String pageName,  String uiPath){
		// Selects only direct page children of pages whose name attribute equals pageName.
		List<Element> allPage= pages.selectNodes("./page[@name='"+pageName+"']");
		// No match throws a NullPointerException and two or more matches throw an
		// IndexOutOfBoundsException, so callers may assume exactly one page.
		if(allPage.size()==0){
			throw new NullPointerException("在XML文件中找不到name屬性值為"+pageName+"的Page節點("+uiPath+").");
		}else if(allPage.size()>1){
			throw new IndexOutOfBoundsException("在XML文件中"+uiPath+" 存在相同name："+pageName+"的節點.");
		}
		// The recorded name is what getView and getElementsOfArea later search under, so calling
		// getPage switches their current page.
		this.pageName=pageName;
		return allPage.get(0);
	}
	/******************************View操作处理******************************/
	
	/**
	 * <code>getAreas</code>. get areas
	 * 
	 * @param viewName
	 * @param uiPath
	 * @return
	 */
	public String getAreas(String viewName, String uiPath){
		// Returns the raw areas attribute, which getAreaAllPro expects in bracketed form such as
		// "[header,form]".
		return getView(viewName, uiPath).attributeValue("areas");
	}
	/**
	 * <code>getView</code>. get view by view name within the current page
	 * 
	 * @param viewName
	 * @param uiPath
	 * @return Element
	 */
	public Element getView(String viewName,  String uiPath){
		// Searches under the page held in the pageName field, not under a page argument, so the
		// right page must have been fetched first.
		List<Element> views= getPage(pageName, uiPath).selectNodes("./view[@name='"+viewName+"']");
		if(views.size()==0)  {
			throw new NullPointerException("XML["+uiPath+"], Page["+pageName+"]節點下找不到View為"+viewName+"的節點.");
		}else if(views.size()>1){
			throw new IndexOutOfBoundsException("XML["+uiPath+"], Page["+pageName+"]節點下存在多個View節點["+viewName+"].");
		}
		// viewName is used only in the log and error messages of getElementsOfArea.
		this.viewName=viewName;
		return views.get(0);
	}
	
	
	/******************************Area操作处理******************************/
	/**
	 * <code>getViewAndAreas</code>. get view and areas infomation, each entry as "name||areas"
	 * 
	 * @param pageName
	 * @param uiPath
	 * @return List
	 */
	public List<String> getViewAndAreas(String pageName, String uiPath){
		List<String> view_areas=new ArrayList<String>();
		Element pageElement=getPage(pageName, uiPath);
		List<Element> views=pageElement.selectNodes("./view");
		for(int i=0;i<views.size();i++){
			// For a view named login with areas "[header,form]" the entry is
			// "login||[header,form]"; a missing attribute appears as the text "null".
			view_areas.add(views.get(i).attributeValue("name")+"||"+views.get(i).attributeValue("areas"));
		}
		if(view_areas.size()==views.size())
			return view_areas;
		else
			throw new IndexOutOfBoundsException("Page name "+pageName+"存在相同的View");
	}
	/**
	 * <code>getElementsForCurrentPage</code>. to retrive all area infomation of current page
	 * 
	 * @param areas
	 * @param uiPath
	 * @return List
	 */
	public List<List<Area>> getElementsForCurrentPage(List<String> areas, String uiPath){
		// The result keeps the order of the areas list and leaves out areas that live under
		// commonAreas.
		List<List<Area>>  allArea=new ArrayList<List<Area>>();
		for(int i=0;i<areas.size();i++){
			List<Area> listArea=getElementsOfArea(areas.get(i), uiPath);
			// A null result means the area was found under commonAreas, so it is left for the
			// CommonAreas sheet that setCommonToExcel writes.
			if(listArea ==null){
				log("Area name "+areas.get(i)+", 是公共区域.");
			}else{
				allArea.add(listArea);
			}
		}
		
		return allArea;
	}
	/**
	 * <code>getElementsOfArea</code>. to reltive the special area nodes; returns null when the area
	 * is not under the page but found under commonAreas
	 * 
	 * @param area
	 * @param uiPath
	 * @return List
	 */
	public List<Area> getElementsOfArea(String area, String uiPath){
		List<Area> ls=new ArrayList<Area>();
		String name="";
		String type="";
		String value="";
		String view="";
		// The area name is used as an element name under the current page's areas child, so it
		// must be a valid XPath step.
		List<Element> allArea= getPage(pageName,uiPath).selectNodes("./areas/"+area);
		// When the page has no such area, the lookup in commonAreas only checks it there and
		// throws if it is missing, so an area missing from both places stops the export.
		if(allArea.size()==0){
			log("在page["+pageName+"], view["+viewName+"]下找到area["+area+"]節點, 嘗試到CommonArea查找它.");
			getElementsOfCommonAreas(area, uiPath);
			return null;
		}else if(allArea.size()>1){
			throw new IndexOutOfBoundsException("在xml 配置文件中 pages节点下page名字为 "+pageName+" 下有相同area节点{"+area+"}.");
		}
		String areaName=area;
		log("Area : "+area);
		// The area element must carry a description attribute; calling toString on a missing one
		// throws a NullPointerException.
		String areaDescription=allArea.get(0).attributeValue("description").toString();
		List<Element> elemenets=allArea.get(0).elements();
		int meagerBefore=elemenets.size();
		// Element names are keys, so a repeated name collapses into one entry and the map ends up
		// smaller than the element count.
		Map<String, Integer> names=new HashMap<String, Integer>();
		for(int i=0; i<meagerBefore;i++ ){
			try{
				name=elemenets.get(i).attributeValue("name");
				type=elemenets.get(i).attributeValue("type");
				value=elemenets.get(i).attributeValue("value");
				view=elemenets.get(i).attributeValue("view");
				// An Area is built for each child element, even one whose attributes are absent,
				// because attributeValue then returns null instead of throwing.
				names.put(name,i);
				ls.add(new Area(areaName, areaDescription,name,type,value,view));
			}catch(Exception e){
				System.out.println("View is empty");
				view=null;
			}
		}
		// With children named a, b, a the map holds 2 keys against 3 elements, so the duplicate
		// branch runs.
		if(names.size()==meagerBefore){
			return ls;
		}else{
			String returnValue="";
			// Compares each pair once; the duplicate reported is the last pair found, which is "a"
			// for the pair at indexes 0 and 2.
			for(int i=0;i<elemenets.size();i++){
				String  name1=elemenets.get(i).attributeValue("name");
				for(int j=i+1; j<elemenets.size();j++){
					String name2=elemenets.get(j).attributeValue("name");
					if(name1.equals(name2)){
						returnValue=name1;
					}
				}
			}
			throw new IndexOutOfBoundsException("在 pageName "+pageName+", view["+viewName+"], area["+area+"]模块下 存在相同Element,名字是:"+returnValue+".");
		}
	}
	/**
	 * <code>getElementsOfCommonAreas</code>. to retrive the common area data
	 * 
	 * @param area
	 * @param uiPath
	 * @return List
	 */
	public List<Element> getElementsOfCommonAreas(String area, String uiPath){
		// Validates that exactly one direct child of commonAreas has this element name; the list
		// it returns is not used by getElementsOfArea.
		List<Element> allArea= commonAreas.selectNodes("./"+area);
		if(allArea.size()==0){
			throw new NullPointerException("area"+area+"在xml CommonArea下找不到. 请检查文件【"+uiPath+"】.");
		}else if(allArea.size()>1){
			throw new IndexOutOfBoundsException("在xml CommonArea节点下有相同area节点{"+area+"}.");
		}
		return allArea;
	}
	/**
	 * <code>getElementOfCommentArea</code>. to retrive the common area nodes infomation
	 * 
	 * @param areaName
	 * @return List
	 */
	public List<Area> getElementOfCommentArea(String areaName){
		List<Area> ls=new ArrayList<Area>();
		// Does the same work as getElementsOfArea but under commonAreas, with the same
		// single-match check and duplicate-name check.
		List<Element> allArea= commonAreas.selectNodes("./"+areaName);
		String name="";
		String type="";
		String value="";
		String view="";
		if(allArea.size()==0){
			throw new NullPointerException("在 common area 下面没有找到节点"+areaName+".");
		}else if(allArea.size()>1){
			throw new IndexOutOfBoundsException("在 common area 下面有相同area节点{"+areaName+"}.");
		}
		String areaDescription=allArea.get(0).attributeValue("description").toString();
		List<Element> elemenets=allArea.get(0).elements();
		int meagerBefore=elemenets.size();
		Map<String, Integer> names=new HashMap<String, Integer>();
		for(int i=0; i<meagerBefore;i++ ){
			try{
				name=elemenets.get(i).attributeValue("name");
				type=elemenets.get(i).attributeValue("type");
				value=elemenets.get(i).attributeValue("value");
				view=elemenets.get(i).attributeValue("view");
				names.put(name,i);
				// Every Area in this list carries the common area's element name as its area name.
				ls.add(new Area(areaName, areaDescription,name,type,value,view));
			}catch(Exception e){
				System.out.println("View is empty");
				view=null;
			}
		}
		if(names.size()==meagerBefore){
			return ls;
		}else{
			String returnValue="";
			for(int i=0;i<elemenets.size();i++){
				String  name1=elemenets.get(i).attributeValue("name");
				for(int j=i+1; j<elemenets.size();j++){
					String name2=elemenets.get(j).attributeValue("name");
					if(name1.equals(name2)){
						returnValue=name1;
					}
				}
			}
			throw new IndexOutOfBoundsException("在 common area 下面 ["+areaName+"]模块下 存在相同Element,名字是:"+returnValue+".");
		}
	}
	
	
	/***********************************************获取该page所有区域所有元素相关属性************************************/
	/**
	  * <code>getPageAllPro</code>. get all proerty of pageName for the excel(DefaultPageView, sheet) 
	  * @param pageName
	  * @param uiPath
	 */
	public void getPageAllPro(String pageName,String uiPath){
			// Sets pageName, defaultView and viewName, which setAllPageToExcel writes to the page
			// sheet header.
			Element pageElement=getPage(pageName,uiPath);
			this.pageName=pageElement.attributeValue("name").toString();
			defaultView=pageElement.attributeValue("defaultView").toString();
			// Looking up the default view both checks that it exists under the page and leaves it
			// as the current view.
			Element viewElement=getView(this.defaultView, uiPath);
			viewName=viewElement.attributeValue("name").toString();
	}
	
	/**
	 * <code>getAreaAllPro</code>. get areas, element protery of current page
	 * @param pageName
	 * @param uiPath
	 * @return List<List<Area>>
	 */
	public List<List<Area>> getAreaAllPro(String pageName,String uiPath){
		// Collects the area names of every view on the page, removes repeats, then resolves each
		// name into its element list.
		List<String> itemViewArea=this.getViewAndAreas(pageName, uiPath);
		List<String> itemArea=new ArrayList<String>();
		for(int i=0;i<itemViewArea.size(); i++){
			// For "login||[header,form]" index 1 is "[header,form]"; the text between the brackets
			// is "header,form", which splits into header and form.
			String areas=itemViewArea.get(i).split("\\|\\|")[1];
			areas=StringUtils.substringBetween(areas, "[", "]");
			String[] aresNames=null;
			// A single name without a comma becomes a one-element array; spaces around names are
			// kept as they are.
			if(areas.contains(",")){
				aresNames=areas.split(",");
			}else{
				aresNames=new String[]{areas};
			}
			for (int j=0;j<aresNames.length;j++){
				itemArea.add(aresNames[j]);
			}
		}
		return  getElementsForCurrentPage(romveSameArea(itemArea), uiPath);
	}
	/**
	 * <code>romveSameArea</code>. remove the same area
	 * @param itemArea
	 * @return List<String>
	 */
	public List<String> romveSameArea(List<String> itemArea){
		// Edits the list in place and keeps the first occurrence of each name. The inner loop
		// walks backwards, so a removal never shifts an index still to be checked. For a, b, a, c,
		// b the result is a, b, c.
		for(int i=0;i<itemArea.size();i++){
			for(int j=itemArea.size()-1;j>i;j--){
				if(itemArea.get(i).equals(itemArea.get(j))){
					itemArea.remove(j);
				}
			}
		}
		return itemArea;
	}
	/**
	 * <code>readXML</code>. to call the three methods readerTestData, initXmlProperty and getAppINFO
	 * @param uiPath
	 */
	public void readXML(String uiPath){
		// The order matters: initXmlProperty reads doc, and getAppINFO reads the application
		// element that initXmlProperty sets.
		readerTestData( uiPath);
		this.initXmlProperty();
		this.getAppINFO();
	}
	/*********************************************生成最后的excel文档*******************************/
	/**
	 * <code>createExcel</code>. to create the excel
	 * @param excelPath
	 */
	public void createExcel(String excelPath) {
		ExcelUtils.createExcel(excelPath);
	}
	/**
	 * <code>setApplicationInfoToExcel</code>. set application infomation to excel Applicaton_Summary sheet 
	 */
	public void setApplicationInfoToExcel(){
		// The sheet name is matched exactly as spelled here.
		ExcelUtils.openSheet("Applicaton_Summary");
		//设置标题 在excl的单元格（0，0）
		ExcelUtils.writeData(0, 0, "UI_Map_Editor", ExcelUtils.addStyle(16, true,  true, false,"orange")); 
		ExcelUtils.writeData(0, 1,"Basic Settings",ExcelUtils.addStyle(16, true,  true, false,"orange"));
		ExcelUtils.writeData(0, 2, "Moible Type", ExcelUtils.addStyle(14, true, true, false,"lavender"));
		ExcelUtils.writeData(0, 3, "Appliation Name", ExcelUtils.addStyle(14, true, true, false,"lavender"));
		ExcelUtils.writeData(0, 4, "Version", ExcelUtils.addStyle(14, true, true, false,"lavender"));
		ExcelUtils.writeData(0, 5, "Environment", ExcelUtils.addStyle(14, true, true, false,"lavender"));
		ExcelUtils.writeData(0, 6, "DefaultPage", ExcelUtils.addStyle(14, true, true, false,"lavender"));
		ExcelUtils.writeData(0, 7, "Description", ExcelUtils.addStyle(14, true, true, false,"lavender"));
		
		// These values come from getAppINFO, so readXML must have run; before that they are empty
		// strings.
		ExcelUtils.writeData(1, 2, mobileType, ExcelUtils.addStyle(12, false, true, false,"white"));
		ExcelUtils.writeData(1, 3, appName, ExcelUtils.addStyle(12, false, true, false,"white"));
		ExcelUtils.writeData(1, 4, version, ExcelUtils.addStyle(12, false, true, false,"white"));
		ExcelUtils.writeData(1, 5, environment, ExcelUtils.addStyle(12, false, true, false,"white"));
		ExcelUtils.writeData(1, 6, defaultPage, ExcelUtils.addStyle(12, false, true, false,"white"));
		ExcelUtils.writeData(1, 7, description, ExcelUtils.addStyle(12, false, false, true,"white"));
		//合并单元格
		ExcelUtils.mergerCell(0, 0, 1, 0);
		ExcelUtils.mergerCell(0, 1, 1, 1);
		//处理具体的单元格间 像素
		ExcelUtils.setCellSize(0, 0, 20, 700);
		ExcelUtils.setCellSize(0, 1, 20, 700);
		ExcelUtils.setCellSize(0, 2, 20, 500);
		ExcelUtils.setCellSize(0, 3, 20, 500);
		ExcelUtils.setCellSize(0, 4, 20, 500);
		ExcelUtils.setCellSize(0, 5, 20, 500);
		ExcelUtils.setCellSize(0, 6, 20, 500);
		ExcelUtils.setCellSize(0, 7, 20, 800);
		ExcelUtils.setCellSize(1, 2, 60, 500);
		ExcelUtils.setCellSize(0, 0, 40, 500);
		// Closes through ExcelUtils once the summary is written; each later sheet is opened with
		// createPageNoClose and closed again.
		ExcelUtils.close();	
	}
	/**
	 * <code>getCommonAreaElements</code>. to retreive the all data on commonAreas node
	 * @return List<List<Area>>
	 */
	public List<List<Area>> getCommonAreaElements(){
		List<List<Area>> allArea=new ArrayList<List<Area>>();
		// Each child of commonAreas is treated as one area, and its element name is passed back
		// for lookup.
		List<Element> listCommonArea=commonAreas.elements();
		
		for (int i=0; i< listCommonArea.size();i++){
			String commonArea=listCommonArea.get(i).getName();
			// Two children with the same element name both match that lookup, so the export throws
			// instead of listing the area twice.
			allArea.add(getElementOfCommentArea(commonArea));
			
		}
		return allArea;
	}
	/**
	 * <code>getPages</code>. get the names of all pages
	 * @return List<String>
	 */
	public List<String> getPages() {
		// Page names keep document order, and that order sets the order in which setAllPageToExcel
		// writes page sheets.
		List<Element> pageNodes = pages.selectNodes("./page");
		List<String> pages = new ArrayList<String>();

		for (int i = 0; i < pageNodes.size(); i++) {
			pages.add(pageNodes.get(i).attributeValue("name"));
		}

		if(pages.size() == pageNodes.size())
			return pages;

		throw new IndexOutOfBoundsException("存在相同的page");
	}
	/**
	 * <code>setAllPageToExcel</code>. create all page sheets in excel
	 * @param uiPath
	 */
	public void setAllPageToExcel(String uiPath){
		// For each page the steps run in order: record page and default view, collect the area
		// elements, write the header rows, the view table and the area table, then close.
		List<String> pages=getPages();
		for(int k=0; k<pages.size();k++){
			// Must come before getAreaAllPro and the header writes, because it sets the pageName,
			// defaultView and viewName fields that they use.
			getPageAllPro(pages.get(k), uiPath);
			List<List<Area>> ls=this.getAreaAllPro(pages.get(k), uiPath);
			ExcelUtils.createPageNoClose(pages.get(k));
			ExcelUtils.writeData(0, 0, "PageName", ExcelUtils.addStyle(14, true, true, false, "orange"));
			ExcelUtils.setCellSize(0, 1, 20, 600);
			ExcelUtils.writeData(0, 1, pageName, ExcelUtils.addStyle(12, false, true, false, "white"));
			ExcelUtils.writeData(1, 0, "DefaultView", ExcelUtils.addStyle(14, true, true, false, "orange"));
			ExcelUtils.writeData(1, 1, defaultView, ExcelUtils.addStyle(12, false, true, false, "white"));
			ExcelUtils.writeData(2, 0, "Descriptoin", ExcelUtils.addStyle(14, true, true, false, "orange"));
			ExcelUtils.writeData(2, 1, getPageDescription(pages.get(k), uiPath), ExcelUtils.addStyle(12, false, true, false, "white"));
			// rows is read back from ExcelUtils.getRow() so the lime separator is placed and
			// merged after whatever the header writes left behind.
			int rows=ExcelUtils.getRow();
			ExcelUtils.mergerCell(0, rows, 2, rows);
			ExcelUtils.setCellSize(0, rows, 20, 300);
			ExcelUtils.writeData(0, rows, null, ExcelUtils.addStyle(10, false, true, false, "lime"));
			ExcelUtils.writeData(0, 3, "viewName", ExcelUtils.addStyle(14, true, true, false, "lavender"));
			ExcelUtils.writeData(0, 4, "areas", ExcelUtils.addStyle(14, true, true, false, "lavender"));
			// Each view gets one entry, split back into name and areas at "||" and written with n
			// as the offset.
			List<String> view_areas=getViewAndAreas(pages.get(k), uiPath);
			for(int n=0;n<view_areas.size();n++){
				String viewName=view_areas.get(n).split("\\|\\|")[0];
				String areas=view_areas.get(n).split("\\|\\|")[1];
				ExcelUtils.writeData(1+n, 3, viewName, ExcelUtils.addStyle(12, false, true, false, "white","red"));
				ExcelUtils.writeData(1+n, 4, areas, ExcelUtils.addStyle(12, false, false, true, "white"));
			}
			rows=ExcelUtils.getRow();
			// The merge extent uses the number of views.
			ExcelUtils.mergerCell(0, rows, view_areas.size(), rows);
			ExcelUtils.setCellSize(0, rows, 20, 300);
			ExcelUtils.writeData(0, rows, null, ExcelUtils.addStyle(10, false, true, false, "lime"));
			rows=ExcelUtils.getRow();
			ExcelUtils.writeData(0, rows, "AreaName", ExcelUtils.addStyle(12, true, true,false,"lavender"));
			ExcelUtils.writeData(1, rows, "Description", ExcelUtils.addStyle(12, true, true,false,"lavender"));
			ExcelUtils.writeData(2, rows, "ElementName", ExcelUtils.addStyle(12, true, false,false,"lavender"));
			ExcelUtils.writeData(3, rows, "Type", ExcelUtils.addStyle(12, true, true,false,"lavender"));
			ExcelUtils.writeData(4, rows, "Locator", ExcelUtils.addStyle(12, true, true,true,"lavender"));
			ExcelUtils.writeData(5, rows, "View", ExcelUtils.addStyle(12, true, true,false,"lavender"));
			ExcelUtils.setCellSize(0, 0, 20, 700);
			ExcelUtils.setCellSize(1, 0, 20, 700);
			ExcelUtils.setCellSize(0, 2, 20, 700);
			ExcelUtils.setCellSize(1, 2, 20, 300);
			ExcelUtils.setCellSize(1, 3, 30, 500);
			ExcelUtils.setCellSize(1, 4, 30, 800);
			ExcelUtils.setCellSize(0, 6, 20, 500);
			ExcelUtils.setCellSize(1, 6, 30, 500);
			ExcelUtils.setCellSize(2, 6, 20, 500);
			ExcelUtils.setCellSize(3, 6, 10, 500);
			ExcelUtils.setCellSize(4, 6, 40, 500);
			ExcelUtils.setCellSize(5, 6, 24, 500);
			// begin holds getRow() before the area's elements are written, and the merges below
			// span one row per element from there.
			for( int i=0; i<ls.size();i++ ){
				int begin=ExcelUtils.getRow();
				
				for(int j=0; j< ls.get(i).size(); j++){
					int row=ExcelUtils.getRow();
					String areaDescription=ls.get(i).get(j).getAreaDescription();
					String areaName=ls.get(i).get(j).getAreaName();
					String elementName=ls.get(i).get(j).getElementName();
					String locator=ls.get(i).get(j).getLocator();
					String type=ls.get(i).get(j).getType();
					String view=ls.get(i).get(j).getView();
					ExcelUtils.writeData(0, row, areaName, ExcelUtils.addStyle(10, false,  true,false,  "white"));
					ExcelUtils.writeData(1, row, areaDescription, ExcelUtils.addStyle(10,false,   false, false, "white"));
					ExcelUtils.writeData(2,row ,elementName, ExcelUtils.addStyle(10,  false,  false, false, "white"));
					ExcelUtils.writeData(3, row, type, ExcelUtils.addStyle(10,  false, true, false,  "white"));
					ExcelUtils.writeData(4,row,locator, ExcelUtils.addStyle(10, false, false, false,   "white"));
					ExcelUtils.writeData(5, row, view, ExcelUtils.addStyle(10,false,   true, false,  "white"));
					// The element's type string is passed along with its row.
					ExcelUtils.setFeatures(row, type);
					ExcelUtils.setCellSize(0, row, 20, 400);
					ExcelUtils.setCellSize(1, row, 30, 400);
					ExcelUtils.setCellSize(2, row, 20, 400);
					ExcelUtils.setCellSize(3, row, 20, 400);
					ExcelUtils.setCellSize(4, row, 40, 400);
					ExcelUtils.setCellSize(5, row, 24, 400);
				}
				// An area of 3 elements starting at row 10 merges rows 10 to 12 in the name and
				// description columns.
				ExcelUtils.mergerCell(0, begin, 0, begin+ls.get(i).size()-1);
				ExcelUtils.mergerCell(1, begin, 1, begin+ls.get(i).size()-1);
				// A lime separator row goes between areas but not after the last one.
				if(ls.size()!=i+1){
					int end=ExcelUtils.getRow();
					ExcelUtils.mergerCell(0, end, 5, end);
					ExcelUtils.writeData(0, end, null, ExcelUtils.addStyle(10, false, true, false, "lime"));
				}
			}
			ExcelUtils.close();
		}
	}
	/**
	 * <code>setCommonToExcel</code>. set the commonArea items to excel
	 */
	public void  setCommonToExcel(){
		// Nothing is written when the XML has no commonAreas node, and then no CommonAreas sheet
		// is opened.
		if(commonAreas!=null){
		List<List<Area>> ls=this.getCommonAreaElements();
		ExcelUtils.createPageNoClose("CommonAreas");
		ExcelUtils.writeData(0, 0, "AreaName", ExcelUtils.addStyle(14, true,  true, false,  "lavender"));
		ExcelUtils.writeData(1, 0, "Description", ExcelUtils.addStyle(14, true, true, false,   "lavender"));
		ExcelUtils.writeData(2, 0, "ElementName", ExcelUtils.addStyle(14, true,  false, false, "lavender"));
		ExcelUtils.writeData(3, 0, "Type", ExcelUtils.addStyle(14, true, true, false, 	"lavender"));
		ExcelUtils.writeData(4, 0, "Locator", ExcelUtils.addStyle(14, true, true, true,   "lavender"));
		ExcelUtils.writeData(5, 0, "View", ExcelUtils.addStyle(14, true, true, false, "lavender"));
		ExcelUtils.setCellSize(0, 0, 20, 800);
		ExcelUtils.setCellSize(1, 0, 30, 800);
		ExcelUtils.setCellSize(2, 0, 20, 800);
		ExcelUtils.setCellSize(3, 0, 10, 800);
		ExcelUtils.setCellSize(4, 0, 40, 800);
		ExcelUtils.setCellSize(5, 0, 24, 800);
		for( int i=0; i<ls.size();i++ ){
			// Uses the same row bookkeeping as the page sheets: begin before the area's elements,
			// then merges over one row per element.
			int begin=ExcelUtils.getRow();
			for(int j=0; j< ls.get(i).size(); j++){
				int row=ExcelUtils.getRow();
				String areaDescription=ls.get(i).get(j).getAreaDescription();
				String areaName=ls.get(i).get(j).getAreaName();
				String elementName=ls.get(i).get(j).getElementName();
				String locator=ls.get(i).get(j).getLocator();
				String type=ls.get(i).get(j).getType();
				String view=ls.get(i).get(j).getView();
				ExcelUtils.writeData(0, row, areaName, ExcelUtils.addStyle(10, false,  true,false,  "white"));
				ExcelUtils.writeData(1, row, areaDescription, ExcelUtils.addStyle(10,false,   false, false, "white"));
				ExcelUtils.writeData(2,row ,elementName, ExcelUtils.addStyle(10,  false,  false, false, "white"));
				ExcelUtils.writeData(3, row, type, ExcelUtils.addStyle(10,  false, true, false,  "white"));
				ExcelUtils.writeData(4,row,locator, ExcelUtils.addStyle(10, false, false, false,   "white"));
				ExcelUtils.writeData(5, row, view, ExcelUtils.addStyle(10,false,   true, false,  "white"));
				ExcelUtils.setFeatures(row, type);
				ExcelUtils.setCellSize(0, row, 20, 400);
				ExcelUtils.setCellSize(1, row, 30, 400);
				ExcelUtils.setCellSize(2, row, 20, 400);
				ExcelUtils.setCellSize(3, row, 10, 400);
				ExcelUtils.setCellSize(4, row, 40, 400);
				ExcelUtils.setCellSize(5, row, 24, 400);
			}
			ExcelUtils.mergerCell(0, begin, 0, begin+ls.get(i).size()-1);
			ExcelUtils.mergerCell(1, begin, 1, begin+ls.get(i).size()-1);
			// As on the page sheets, separators go only between common areas, here with an
			// explicit size for the separator row.
			if(ls.size()!=i+1){
				int end=ExcelUtils.getRow();
				ExcelUtils.mergerCell(0, end, 5, end);
				ExcelUtils.setCellSize(0, end, 20, 250);
				ExcelUtils.writeData(0, end, null, ExcelUtils.addStyle(10, false, true, false, "lime"));
			}
		}
		// Closes only when the sheet was opened, since this call sits inside the null check.
		ExcelUtils.close();
		}
	}
}
