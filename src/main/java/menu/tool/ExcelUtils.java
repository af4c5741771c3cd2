package menu.tool;

import java.io.File;
import java.util.Arrays;

import jxl.Cell;
import jxl.CellType;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.write.Blank;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFeatures;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Reads and writes .xls workbooks through JExcelApi. One workbook and one sheet are current at a
 * time, and every reader and writer works on the current sheet. Cells are addressed as (column,
 * row). Failures of the library are rethrown as RuntimeException.
 */
public class ExcelUtils {
	// the file of the last createExcel, which createPageNoClose opens again
	private static File file;
	private static Workbook workbook;
	private static WritableWorkbook writableWorkbook;
	private static Sheet sheet;

	/**
	 * <code>createExcel</code>. a new workbook at path, replacing a file that is there
	 */
	public static void createExcel(String path) {
		try {
			file = new File(path);
			writableWorkbook = Workbook.createWorkbook(file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * <code>openSheet</code>. makes the named sheet of the open workbook current, adding it when
	 * it is not there
	 */
	public static void openSheet(String name) {
		sheet = writableWorkbook.getSheet(name);
		if (sheet == null) {
			sheet = writableWorkbook.createSheet(name, writableWorkbook.getNumberOfSheets());
		}
	}

	/**
	 * <code>createPageNoClose</code>. opens the workbook that the last close wrote for writing
	 * again, with its sheets, and adds the named sheet after them. It stays open until close.
	 */
	public static void createPageNoClose(String name) {
		try {
			workbook = Workbook.getWorkbook(file);
			writableWorkbook = Workbook.createWorkbook(file, workbook);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		openSheet(name);
	}

	/**
	 * <code>writeData</code>. writes text with that format; a null text writes an empty cell that
	 * keeps the format
	 */
	public static void writeData(int col, int row, String text, WritableCellFormat style) {
		try {
			((WritableSheet) sheet).addCell(text == null ? new Blank(col, row, style)
					: new Label(col, row, text, style));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static WritableCellFormat addStyle(int fontSize, boolean bold, boolean centre,
			boolean wrap, String background) {
		return addStyle(fontSize, bold, centre, wrap, background, null);
	}

	/**
	 * <code>addStyle</code>. a cell format; the colours are named by jxl's colour descriptions,
	 * and a null font colour keeps the font's own
	 */
	public static WritableCellFormat addStyle(int fontSize, boolean bold, boolean centre,
			boolean wrap, String background, String fontColour) {
		try {
			WritableFont font = new WritableFont(WritableFont.ARIAL, fontSize,
					bold ? WritableFont.BOLD : WritableFont.NO_BOLD);
			if (fontColour != null) {
				font.setColour(getColour(fontColour));
			}
			WritableCellFormat format = new WritableCellFormat(font);
			format.setAlignment(centre ? Alignment.CENTRE : Alignment.LEFT);
			format.setWrap(wrap);
			format.setBackground(getColour(background));
			return format;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Colour getColour(String name) {
		for (Colour colour : Colour.getAllColours()) {
			if (colour.getDescription().equals(name)) {
				return colour;
			}
		}
		throw new IllegalArgumentException("No colour named " + name);
	}

	/**
	 * <code>mergerCell</code>. merges the range; as in Excel only the top-left cell keeps its
	 * content and the others are left empty, keeping their format
	 */
	public static void mergerCell(int col1, int row1, int col2, int row2) {
		WritableSheet writableSheet = (WritableSheet) sheet;
		try {
			for (int col = col1; col <= col2; col++) {
				for (int row = row1; row <= row2; row++) {
					Cell cell = writableSheet.getWritableCell(col, row);
					if ((col != col1 || row != row1) && cell.getType() != CellType.EMPTY) {
						writableSheet.addCell(new Blank(col, row, cell.getCellFormat()));
					}
				}
			}
			writableSheet.mergeCells(col1, row1, col2, row2);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * <code>setCellSize</code>. sets the column's width in characters and the row's height
	 */
	public static void setCellSize(int col, int row, int width, int height) {
		try {
			((WritableSheet) sheet).setColumnView(col, width);
			((WritableSheet) sheet).setRowView(row, height);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * <code>setFeatures</code>. gives the Type cell (column 3) of the row a drop-down list that
	 * holds the type
	 */
	public static void setFeatures(int row, String type) {
		WritableCell cell = ((WritableSheet) sheet).getWritableCell(3, row);
		WritableCellFeatures features = new WritableCellFeatures();
		features.setDataValidationList(Arrays.asList(type));
		cell.setCellFeatures(features);
	}

	/**
	 * <code>getRow</code>. the current sheet's number of rows, the next free row when writing
	 */
	public static int getRow() {
		return sheet.getRows();
	}

	public static int getCol() {
		return sheet.getColumns();
	}

	/**
	 * <code>close</code>. writes and closes a workbook open for writing and closes one open for
	 * reading; nothing when none is open
	 */
	public static void close() {
		try {
			if (writableWorkbook != null) {
				writableWorkbook.write();
				writableWorkbook.close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			writableWorkbook = null;
			if (workbook != null) {
				workbook.close();
				workbook = null;
			}
			sheet = null;
		}
	}

	/**
	 * <code>getSheet</code>. opens the workbook at path for reading, closing any that is open, and
	 * makes the named sheet current
	 */
	public static void getSheet(String path, String sheetName) {
		close();
		try {
			workbook = Workbook.getWorkbook(new File(path));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		sheet = workbook.getSheet(sheetName);
	}

	/**
	 * <code>getValue</code>. the cell's contents as text, "" for an empty cell or one outside the
	 * sheet
	 */
	public static String getValue(int col, int row) {
		if (col >= sheet.getColumns() || row >= sheet.getRows()) {
			return "";
		}
		return sheet.getCell(col, row).getContents();
	}

	public static String[] getSheetNameItem() {
		return workbook.getSheetNames();
	}
}
