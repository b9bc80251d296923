package com.quatator.toolkit.servlets.workitemassistant;

import com.quatator.domXML.Aggregate;
import com.quatator.logging.ExceptionLogger;
import com.quatator.product.searching.Result;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.PageEntitySearchResult;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.search.MoveDialogListData;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.toolkit.servlets.ToolkitCommand;
import com.quatator.trandef.ITransactionEntity;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Execute a Workitem Assistant Command.
 * 
 */
public class WorkItemAssistantCommand extends ToolkitCommand {
	/** Base directory for the Workitem Assistant DM Tool */
	private static final String WORKITEM_ASSISTANT_BASE_DIR = "/toolkit/workitemassistant/";

	/** Menu page name used for section lists */
	private static final String SECTION_LIST_TYPES = "sectionList";
	
	/** Elements to be removed during save processing. */
	private static final String[] EMPTY_VALUE_ELEMENTS = {"option"};
	
    /** Section Type: Comments. */
	private static final String SECTION_TYPE_COMMENT = "comments";
	
    /** Section Type: File Attachments */
	private static final String SECTION_TYPE_FILE_ATTACHMENT = "fileAttachments";
	
    /** Section Type: Active Users */
	private static final String SECTION_TYPE_ACTIVE_USERS = "activeUsers";


	/**
	 * Constructor
	 * @param artifactId Type of artifact for this command
	 * @param productId The product ID for this tool
	 * @param rootElementName The root XML element name
	 */
	public WorkItemAssistantCommand(final String artifactId, final String productId, final String rootElementName) {
		super(artifactId, productId, rootElementName);
	}
	
	/**
	 * Main processing
	 * @see com.quatator.toolkit.servlets.ToolkitCommand#execute(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public String execute(final HttpServletRequest request, final HttpServletResponse response) {
		
		baseDir = WORKITEM_ASSISTANT_BASE_DIR;
		String nextPage = "toolkit/toolkitShell.jsp";	

		initCommand(request, response);
		final String path = request.getParameter("path");
		String page = null;
		
		// Page is set whenever path is present, whatever the action. Only the loadMenu branch uses
		// it.
		if (path != null) {
			page = SECTION_LIST_TYPES;
		}
		
		if (action.equals("loadEntry")) {
			toolkitData.setBasePath(path);
			nextPage = "toolkit/workitemassistant/editor/loadSectionList.jsp";
		} else if (action.equals("loadMenu")) {
			toolkitData.setBasePath(path);
			nextPage = "toolkit/workitemassistant/menu/" + page + ".jsp";
		} else if (action.equals("reloadInitialMenu")) {
			toolkitData.setBasePath("section");
			final String deleteId = request.getParameter("deleteId");
			if (deleteId != null) {
				// Deletion only flags the section with @deleteWIA, and the node stays in the
				// collection. An active-users section is also flagged with @deleteWIAUser.
				toolkitData.getToolkitDataCollection().setFieldValue(deleteId + ".@deleteWIA", "true");
				String sectionType = toolkitData.getToolkitDataCollection().getFieldValue(deleteId + ".@type", "");
				if ("activeUsers".equals( sectionType )) {
					toolkitData.getToolkitDataCollection().setFieldValue(deleteId + ".@deleteWIAUser", "true");
				}
			}
			nextPage = "toolkit/workitemassistant/menu/sectionListEditor.jsp";
		} else if (action.equals("loadPalette")) {
			toolkitData.setBasePath(path);
			nextPage = "toolkit/workitemassistant/palette/section.jsp";
		} else if (action.equals("addComments") || action.equals("addFileAttachments") || action.equals("addActiveUsers")) {
			nextPage = "toolkit/workitemassistant/editor/sectionList.jsp";
			toolkitData.setCurrentIndex(addSection());
			toolkitData.setBasePath("section");
		} else if (action.equals("addRole")) {
			toolkitData.setBasePath(path);
			final int cnt = addRole(path);
			toolkitData.setCurrentIndex(cnt);
			nextPage = "toolkit/workitemassistant/editor/roleFields.jsp";
		} else if (action.equals("addFileType")) {
			toolkitData.setBasePath(path);
			// File types are appended the same way as roles, at the next free index under path.
			final int cnt = addRole(path);
			toolkitData.setCurrentIndex(cnt);
			nextPage = "toolkit/workitemassistant/editor/fileFields.jsp";
		} else if (action.equals("copySection")) {
			final ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
			
			// The count taken before copying is the index the copy will occupy. With three
			// sections (0 to 2), the copy becomes section[3].
			final int count = tkData.getCount("section");
			
			final String newSectionPath = "section[" + count +"]";

			// create a copy of the original section and set to the bottom of the
			// list
			copyExistingSection(tkData, path, newSectionPath);
			toolkitData.setCurrentIndex(count);
			toolkitData.setBasePath("section");
			nextPage = "toolkit/workitemassistant/editor/sectionList.jsp";					
		} else if (action.equals("loadMoveDialog")) {
			toolkitData.setBasePath(path);
			// get our search results
			final MoveDialogListData moveDialogListData = new MoveDialogListData();
			moveDialogListData.setToolkitData(toolkitData);
			moveDialogListData.buildWorkItemAssistantResults(path);
			request.setAttribute("moveData", moveDialogListData);
			nextPage = "toolkit/workitemassistant/move/moveSection.jsp";
		} else if (action.equals("getOptionTarget")) {
			toolkitData.setBasePath(path);
			toolkitData.setOptionSource(request.getParameter("optionList"));
			nextPage = "toolkit/workitemassistant/editor/fileFieldTarget.jsp";
		} else {
			// Unhandled actions go to the base command first. The section base path and the
			// reference search are set afterwards, for every such action.
			nextPage = super.execute(request, response);	
			
			toolkitData.setBasePath("section");
			final PageEntitySearchData viewData = populateSearchBean();
			request.setAttribute("pageData", viewData);
		}
		request.setAttribute("artifactType", getArtifactType());
		return nextPage;
	}

	/**
	 * Creates a copy of the section provided and places it at the location 
	 * specified.
	 *  
	 * @param tkData
	 * @param path of the section to copy
	 * @param newSectionPath path to the location of the new section
	 */
	private void copyExistingSection(final ToolkitDataCollection tkData, final String path, final String newSectionPath) {
		Aggregate sectionToCopy = new Aggregate();
		sectionToCopy.acquireFrom(tkData, path, null);
		Aggregate copy = (Aggregate) sectionToCopy.clone();
		// Appending at the root path places the clone after the last section. The lines below rely
		// on this to address it by newSectionPath.
		copy.appendTo(tkData, "", null);
	
		final String sectionType = tkData.getFieldValue(newSectionPath + ".@type", "");
		// Label and id are overwritten so the copy never shares the source's id. Every other
		// attribute and child comes over unchanged.
		tkData.setFieldValue(newSectionPath + ".@label", "New Copied Section");
		tkData.setFieldValue(newSectionPath + ".@id", getSectionID(sectionType));
	}

	/**
	 * add another section 
	 * 
	 * @return the index associated with the newly added section
	 */
	private int addSection() {
		final ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		final int cnt = tkData.getCount("section");
		
		String label = "New Other Active Users";
		// Active users is the default type, so any action other than addComments or
		// addFileAttachments that reaches here creates an active-users section.
		String section = SECTION_TYPE_ACTIVE_USERS;
		if (action.equals("addComments")) {
			section = SECTION_TYPE_COMMENT;
			label = "New Comments";
		} else if (action.equals("addFileAttachments")) {
			section = SECTION_TYPE_FILE_ATTACHMENT;
			label = "New File Attachments";
		}
		
		// cnt equals the current section count, so writing at that index creates a new section at
		// the end. For example, the new section gets index 2 when two already exist.
		tkData.setFieldValue("section.@type" , cnt, section);
		tkData.setFieldValue("section.@label" , cnt, label);
		tkData.setFieldValue("section.@id" , cnt, getSectionID(section));

		return cnt;
	}
	
	/**
	 * get a section id that no existing section uses yet
	 * 
	 * @param sectionType
	 * @return the new unique section id
	 */
	private String getSectionID(final String sectionType) {
		final ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		String nextID = null;
		int cnt = 1;
		// The loop body always runs at least once because cnt starts at 1. It repeats until no
		// section carries the candidate id, so the returned id is never null and is unique among
		// the sections present at the time of the call.
		while (cnt != 0) {
			// An id is the section type followed by a generated UID, so a comments section gets an
			// id that starts with "comments".
			nextID = sectionType + tkData.generateUID();
			cnt = tkData.getCount("section[@id=\"" + nextID + "\"]");
		}
		return nextID;
	}

	/**
	 * add a new role to the section
	 * 
	 * @param path
	 * @return the index of the added role
	 */
	private int addRole(final String path) {
		final ToolkitDataCollection tkData = toolkitData.getToolkitDataCollection();
		// The new element's index is the count before adding. With no elements under path it is 0.
		final int cnt = tkData.getCount(path);
		tkData.addElement(path, cnt);
		return cnt;
	}
	
	/**
	 * Search for this work item assistants references
	 * 
	 * @return PageEntitySearchData
	 */
    protected PageEntitySearchData populateSearchBean() {
		final ToolkitDataCollection toolkitDataCollection = toolkitData.getToolkitDataCollection();
		final String workItemAssistantId = toolkitDataCollection.getFieldValue("@id", "");
		
		// get our search results
		final PageEntitySearchData searchResults = new PageEntitySearchData();
		
		// search for transactions that used this workitemassistant
		final SearchManager searchMgr = new SearchManager(toolkitData);

		final List<Result> results = searchMgr.getWorkItemAssistantsForProduct(workItemAssistantId);
		final List<PageEntitySearchResult> ret = new ArrayList<PageEntitySearchResult>();
		// A null result list yields an empty page list and a count of "0".
		if (results != null) {
			for (final Result result : results) {
				try {
					ret.add(new PageEntitySearchResult((ITransactionEntity) result.getCompiledEntity(), result.getArtifact()));
				} catch (APException e) {
					ExceptionLogger.log(e, this.getClass(), "populateSearchBean");
					searchResults.setPageErrorMsg("Error searching for transactions used by the work item assistant");
				}
			}
		}
		searchResults.setPageResults(ret);
		searchResults.setPageResultsCount(Integer.toString(ret.size()));
		return searchResults;
	}

    /**
     * There is nothing to update on load. This method does nothing.
     */
	@Override
	protected void updateDataOnLoad(final ToolkitDataCollection toolkitDataCollection) {
		// nothing to update
	}
	
	
	@Override
	public String[] getEmptyValueElements() {
		return EMPTY_VALUE_ELEMENTS;
	}
}
