package menu.tool;

/**
 * One element row of an area: the area's name and description with the element's name, type,
 * locator and view.
 */
public class Area {
	private String areaName;
	private String areaDescription;
	private String elementName;
	private String type;
	private String locator;
	private String view;

	public Area(String areaName, String areaDescription, String elementName,
			String type, String locator, String view) {
		this.areaName = areaName;
		this.areaDescription = areaDescription;
		this.elementName = elementName;
		this.type = type;
		this.locator = locator;
		this.view = view;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAreaDescription() {
		return areaDescription;
	}

	public String getElementName() {
		return elementName;
	}

	public String getType() {
		return type;
	}

	public String getLocator() {
		return locator;
	}

	public String getView() {
		return view;
	}
}
