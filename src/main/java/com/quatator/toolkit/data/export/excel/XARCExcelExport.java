package com.quatator.toolkit.data.export.excel;

import com.quatator.logging.ExceptionLogger;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.PageEntitySearchResult;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.SearchResult;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCollection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Exports the XARC rules for the toolkit.
 */
public class XARCExcelExport extends AbstractExcelExport {

    /**
     * Column order here must match the cell order written in populateSheet. These six fixed
     * columns occupy indexes 0-5, so message columns start at index 6.
     */
    private static final String[] BASE_HEADERS = { "Name", "Title", "Description", "Used By", "Author", "Date Created" };
    /**
     * This group of three columns repeats once per message: the text, then the class, then the
     * severity.
     */
    private static final String[] MESSAGE_HEADERS = { "Message", "Message Class", "Severity" };
    /**
     * Maps stored severity codes to display labels. A missing or unmapped code gives null, and
     * that null is passed to populateCell as the cell data.
     */
    private static final Map<String, String> SEVERITY_MAPPING = new HashMap<String, String>();
    
    static {    
        SEVERITY_MAPPING.put("10", "Informational");
        SEVERITY_MAPPING.put("20", "Warning");
        SEVERITY_MAPPING.put("30", "Error");
    }
    
    /**
     * {@inheritDoc}
     */
    public XSSFWorkbook export(ProductDefinitionsManager pdm, String productId) throws APException {
        XSSFWorkbook wb = new XSSFWorkbook();

        Product product = pdm.getProductById(productId);
        Artifact[] xarcFiles = product.getArtifacts(ResourceType.XARC_RULE);
        
        for (int i = 0; i < xarcFiles.length; i++) {
            Artifact artifact = xarcFiles[i];
            Document doc = (Document)artifact.getMetaData();
            Element el = doc.getRootElement();
            String nameAttribute = el.getAttributeValue("name");
            // Each XARC artifact gets its own sheet, named after the root element's "name"
            // attribute.
            Sheet sheet = createSheet(nameAttribute, wb);
            int maxNumberOfMessages = populateSheet(artifact, sheet);
            // The header is written after the rows because its width depends on the largest
            // message count found while filling the rows. Auto-sizing then also measures the data.
            populateHeaderRow(wb, sheet, maxNumberOfMessages);
        }
        
        return wb;
    }

    /**
     * Populates a spreadsheet with XARC rule data
     * 
     * @param artifact The artifact to get rule data from.
     * @param sheet The spreadsheet in the workbook to write it to
     * @return The highest number of messages defined on a rule, used to make the correct number of columns for Message, Message Class, and Severity
     * @throws APException General exceptions
     */
    private int populateSheet(Artifact artifact, Sheet sheet) throws APException {
        // Starts at 1, so the header always has at least one Message/Message Class/Severity group,
        // even when no rule has messages.
        int numberOfMessages = 1;
        Document doc = (Document)artifact.getMetaData();
        Element el = doc.getRootElement();
        ToolkitDataCollection toolkitDataCollection = new ToolkitDataCollection(el.getName(), doc);
        ToolkitData toolkitData = new ToolkitData(toolkitDataCollection, artifact);
        int rulesInArtifact = toolkitDataCollection.getCount("rule");
        
        try {
            for (int i = 0; i < rulesInArtifact; i++) {
                // Row 0 is kept free for the header row that export writes afterwards, so rule i
                // goes to row i + 1.
                Row row = sheet.createRow(i + 1);
                String rulePath = "rule[" + i + "]";
                 
                int cellCount = 0;
                populateCell(row, toolkitDataCollection.getFieldValue(rulePath + ".@name", ""), cellCount++);
                populateCell(row, toolkitDataCollection.getFieldValue(rulePath + ".@title", ""), cellCount++);
                populateCell(row, toolkitDataCollection.getFieldValue(rulePath + ".description", ""), cellCount++);
                populateUsedByCell(row, toolkitData, toolkitDataCollection, rulePath, cellCount++);
                populateCell(row, toolkitDataCollection.getFieldValue(rulePath + ".@author", ""), cellCount++);
                populateCell(row, toolkitDataCollection.getFieldValue(rulePath + ".@dateCreated", ""), cellCount++);
                
                // Each message takes three cells after the six base columns. For example, a rule
                // with 2 messages fills columns 6 to 11.
                int messageCount = toolkitDataCollection.getCount(rulePath + ".action.message");
                
                if (messageCount > numberOfMessages) {
                    numberOfMessages = messageCount;
                }
                
                // cellCount is 6 here, and nothing reads the post-incremented value afterwards.
                populateMessageCells(row, toolkitDataCollection, rulePath, messageCount, cellCount++);
            }
            
            return numberOfMessages;
        } catch (Exception e) {
            ExceptionLogger.log(e, XARCExcelExport.class, "populateSheet");
            throw new APException("Problem encountered creating sheet " + sheet.getSheetName());
        }
    }

    /**
     * Creates the message, messageClass and severity cells
     * 
     * @param row The row to add the cells to
     * @param toolkitDataCollection The collection used to get node data values
     * @param rulePath The path to the current rule
     * @param messageCount The number of messages on the current rule
     * @param startingCellPosition The number of the cell to start at
     */
    private void populateMessageCells(Row row, ToolkitDataCollection toolkitDataCollection, String rulePath, int messageCount, int startingCellPosition) {
        for (int i = 0; i < messageCount; i++) {
            String messagePath = rulePath + ".action.message[" + i + "]";
            populateCell(row, toolkitDataCollection.getFieldValue(messagePath + ".text", ""), startingCellPosition++);
            populateCell(row, toolkitDataCollection.getFieldValue(messagePath + ".@messageClass", ""), startingCellPosition++);
            String severityValue = toolkitDataCollection.getFieldValue(messagePath + ".@severity", "");
            populateCell(row, SEVERITY_MAPPING.get(severityValue), startingCellPosition++);
        }
    }

    /**
     * Creates the cell that tells you what pages use the specific rule
     * 
     * @param row The row to add the cells to
     * @param toolkitData The toolkit data used for the page search
     * @param toolkitDataCollection The collection used to get node data values
     * @param path The path to the rule node
     * @param cellPosition The position to start adding the page names to
     */
    private void populateUsedByCell(Row row, ToolkitData toolkitData, ToolkitDataCollection toolkitDataCollection, String path, int cellPosition) { 
        // The library name comes from the root "@name", or "*" when it is absent. It is joined to
        // the rule name as "library.rule" for the page search.
        String rulelibraryName = toolkitDataCollection.getFieldValue("@name", "*"); 
        String name = toolkitDataCollection.getFieldValue(path + ".@name", "");

        SearchResult<List<PageEntitySearchResult>> pageResults = new SearchManager(toolkitData).getPagesUsingRule(rulelibraryName + "." + name);
        
        List<PageEntitySearchResult> hits = pageResults.getRealResult();
        
        // Page titles are joined with ", ", for example "Page A, Page B". With no hits the cell
        // holds an empty string.
        String pages = "";
        for (int i = 0; i < hits.size(); i ++) {
            PageEntitySearchResult result = hits.get(i);
            pages = pages + result.getPageTitle();
            
            if (i<hits.size() - 1) {
                pages = pages + ", ";
            }
        }
        
        populateCell(row, pages, cellPosition);
    }
    
    /**
     * Populates the header row for the XARC spreadsheet.
     * 
     * @param wb The XSSFWorkbook
     * @param sheet The sheet in the workbook to modify
     * @param maxNumberOfMessages The highest number of messages defined on a rule
     */
    public void populateHeaderRow(XSSFWorkbook wb, Sheet sheet, int maxNumberOfMessages) {
        Row row = sheet.createRow(0);
        Font f = createFont(wb);
        CellStyle style = createStyle(wb, f);
        
        for (int i = 0; i < BASE_HEADERS.length; i++) {
            createHeaderCell(row, i, BASE_HEADERS[i], style);
            sheet.autoSizeColumn(i);
        }
        
        int messageCellStartPosition = BASE_HEADERS.length;
        // Header groups repeat maxNumberOfMessages times. For example, 2 gives Message, Message
        // Class, Severity, Message, Message Class, Severity across columns 6 to 11.
        for (int j = 0; j < maxNumberOfMessages; j++) {
            for (int k = 0; k < MESSAGE_HEADERS.length; k++) {
                createHeaderCell(row, messageCellStartPosition, MESSAGE_HEADERS[k], style);
                sheet.autoSizeColumn(messageCellStartPosition++);
            }
        }
    }
}
