/*
 * Copies a property-file artifact into a new product and rewrites its text line by line so that
 * product and transaction ids point at the new product. copy builds the artifact, then
 * updateProperties reads the artifact's byte metadata, joins backslash-continued lines, passes
 * each key=value line through processValue and then processKey, and stores the rebuilt text back
 * as bytes. Transaction ids are translated with the inherited transactionMapping and
 * findTransactionMappingId, so what gets renamed depends on the transactions already recorded
 * there, such as those TransactionCopy records.
 */
package com.quatator.toolkit.data.copy;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.shared.APException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class PropertyFileCopy extends AbstractArtifactCopy {

	/**
	 * Suffixes recognised after the first dot of a key, e.g. "auto.CLIENT_SEARCH_TEXT"; both
	 * isConnectProperty and the reference rewrite in processValue use this list.
	 */
	static private final List<String> CONNECT_PROPERTIES = new ArrayList<String>();

	static {		
		CONNECT_PROPERTIES.add("TRANSACTION_NAME");
		CONNECT_PROPERTIES.add("TARGET_UI_TRANSACTION_NAME");
		CONNECT_PROPERTIES.add("CLIENT_WEB_LOGON_URL");
		CONNECT_PROPERTIES.add("CLIENT_EXISTING_APP_URL");
		CONNECT_PROPERTIES.add("CLIENT_SEARCH_TEXT");		
	}
	
	@Override
	public Artifact copy(Artifact originalArtifact, Product originalProduct,
			Product newProduct, String newProductId) throws APException {
		Artifact artifact = createArtifact(originalArtifact, originalProduct, newProduct, newProductId);
		// The original product's path is passed on as productId; only the .behavior branch of
		// processValue uses it, as plain text to replace.
		updateProperties(originalArtifact, originalProduct.getPath(), artifact, newProductId);
		return artifact;
	}

	@SuppressWarnings("unchecked")
	private void updateProperties(Artifact originalArtifact, String productId, Artifact artifact, String newProductId) throws APException {
		Properties propertyFile = new Properties();
		try {

			// read in the property file into a new bare bone Properties object
			byte[] byteArray = (byte[]) artifact.getMetaData();
			propertyFile.load(new ByteArrayInputStream(byteArray));
			
			// we have to process this a second line at a time because the properties class finds several items to be different
			// 1) key/value pairs split across multiple lines - this gets collapsed to a single line.
			// 2) key/value pairs with values containing an = are not returned correctly. The value is the remaining line
			//   not just the first part.
			// 3) Value continued on preceeding line is returned
			
			StringBuffer buffer = new StringBuffer();
			String line;
			LineNumberReader reader = null;

			try {
				// The same bytes are read a second time, line by line; checkLineContinuation pulls
				// further lines from this reader, so the loop never sees lines that were joined
				// into a value.
				reader= new LineNumberReader(new InputStreamReader(new ByteArrayInputStream(byteArray)));
				while ((line = reader.readLine()) != null) {
					
					// strip out the property value
					int propertySeparator = line.indexOf("=");
					// Lines without "=", such as comments and blank lines, are copied unchanged.
					if (propertySeparator == -1) {
						buffer.append(line);
					} else {
						// Splitting at the first "=" keeps any later "=" in the value; key and
						// value are trimmed, so the entry is written as key=value with no
						// surrounding spaces.
						String key = line.substring(0,propertySeparator);
						String value = line.substring(propertySeparator+1);
						String checkedValue = checkLineContinuation(value.trim(), reader);
						// processValue gets the key before processKey renames it, because its
						// branches test the old key text.
						value = processValue(key.trim(), checkedValue, productId, newProductId);
						key = processKey(key.trim(), newProductId);
						buffer.append(key);
						buffer.append('=');
						buffer.append(value);
					}
					// Every output line ends with \n, so a continued entry comes out as a single
					// line.
					buffer.append('\n');
				}

			} finally {				
				reader.close();

			}

			// String.getBytes uses the platform default charset, the same one InputStreamReader
			// used when reading.
			artifact.setMetaData(buffer.toString().getBytes());
			
		} catch (IOException e) {		
			throw new APException("Cannot load properties : " + e.getMessage(), e);
		}

	}

	/**
	 * Joins a value that ends in one unescaped backslash with the next raw line, recursing while
	 * the result still ends that way. Example: "a,\" followed by the line "  b" gives "a,  b",
	 * because the next line is not trimmed. "a\\" ends in an escaped backslash and is returned as
	 * is. At end of input the value is returned with its trailing backslash.
	 */
	private String checkLineContinuation(String value, LineNumberReader reader)
			throws IOException {
		 
		int continuationPos = value.lastIndexOf('\\');
		if (continuationPos != -1 && continuationPos == value.length()-1
				&& (continuationPos == 0 || value.charAt(continuationPos-1) != '\\')) {
			String newValue = value.substring(0, continuationPos);
			String line = null;
			if ((line = reader.readLine()) != null) {
				String combinedValue =  newValue+line;
				value = checkLineContinuation(combinedValue, reader);
			}
		}
		return value;
	}
	
	
	/**
	 * Branches are tested in order and only the first match applies, so a value starting with
	 * ${resources_root} is replaced whatever its key is.
	 */
	private String processValue(String key, String value, String productId, String newProductId) {
		if (value.startsWith( "${resources_root}" ) ) {
			value = "${resources_root}" + newProductId + "/";
		} else if (key.startsWith( "preconditions_factory_list" )) {
			
				// For each key of transactionMapping followed by a comma, the first occurrence is
				// replaced by the mapped id; replaceFirst treats the id as a regular expression.
				Set<String>transactionSet = transactionMapping.keySet();
				Iterator<String> it = transactionSet.iterator();
				
				while(it.hasNext()){
					String tnx = it.next();
					String newTnx = findTransactionMappingId(tnx, newProductId);
					value = value.replaceFirst(tnx+",", newTnx+",");
					
				}
				
				// Each ${id_preconditions_dcname_and_javaclassname} reference is then rebuilt with
				// the mapped id. Example: "${A_preconditions_dcname_and_javaclassname};" splits
				// into "${A" and ";". The first splits into "" and "A" and is rebuilt with A
				// mapped. The second is exactly ";" and is kept as it is.
				String[] elements = value.split("_preconditions_dcname_and_javaclassname}");
				String tempValue="";
				
				
				for ( int i=0; i< elements.length; i++) {
					String[] subElements = elements[i].split("\\$\\{");
					
					
					if(subElements[0].equals(";"))
						tempValue += subElements[0] ;
					else{
							
						String newTnx = findTransactionMappingId(subElements[1], newProductId);
						tempValue += subElements[0] + "${" + newTnx + "_preconditions_dcname_and_javaclassname}";							
					}
			
				}
				
				value = tempValue;
			
		} else if (value.contains("TDP.")){
			// Example: "${TDP.quote}" splits on "." into "${TDP" and "quote}". The id "quote" is
			// mapped, and the whole value becomes "${TDP.<mapped id>}".
			String[] valueElements = value.split("\\.");
			String[] searchElements = valueElements[1].split("}");
			
			String newTnx = findTransactionMappingId(searchElements[0], newProductId);
			value = "${TDP." + newTnx + "}";			
		} else if (isConnectProperty(key)) {
			// This matches both TRANSACTION_NAME and TARGET_UI_TRANSACTION_NAME, and the whole
			// value is taken as a transaction id.
			if (key.endsWith("TRANSACTION_NAME")) {			
				value = findTransactionMappingId(value, newProductId);
			} else {
				// References in the value built from the key's own first segment, such as
				// "auto.CLIENT_SEARCH_TEXT", are renamed to the new product id.
				String[] keyElements = key.split("\\.");			
				String prefix = keyElements[0];
				for (int i=0; i< CONNECT_PROPERTIES.size(); i++) {
					String searchKey = prefix + "." + CONNECT_PROPERTIES.get(i);
					if (value.contains(searchKey)) {
						value = value.replace(searchKey,  newProductId + "."+CONNECT_PROPERTIES.get(i));
					}
				}
				
				// A literal transaction id sits between the last "TRANSACTION_NAME=" and the next
				// "&" or the end. The 17 is the length of "TRANSACTION_NAME=". A "$" right after "="
				// marks a placeholder that is left as it is.
				if (key.endsWith("CLIENT_WEB_LOGON_URL") && value.contains("TRANSACTION_NAME=")
						&& ( value.contains("TRANSACTION_NAME=$") == false)) {
					int startIndex = value.lastIndexOf("TRANSACTION_NAME=");
					int endIndex = value.indexOf("&", startIndex+17);
					// The last parameter runs to the end of the value.
					if (endIndex == -1) {
						endIndex = value.length();
					}
					// Example: "...?TRANSACTION_NAME=quote&lang=en" yields "quote", which is
					// replaced by its mapping while "&lang=en" is kept.
					String transactionName = value.substring(startIndex+17, endIndex);
					String newTnx = findTransactionMappingId(transactionName, newProductId);
					value = value.substring(0, startIndex+17) + newTnx + value.substring(endIndex);
					
				}
			}
			
		} else if(value.contains("root_command_class_name")){		
			value = "${" +newProductId + ".root_command_class_name}";		
		} else if(value.contains("_preconditions_dcname_and_javaclassname")){
			String[] elements = value.split("_preconditions_dcname_and_javaclassname}");
			String[] subElements = elements[0].split("\\$\\{");
			// Only the text after the last "${" before the first suffix is kept as the id; the
			// rest of the value is dropped.
			String newTnx = findTransactionMappingId(subElements[subElements.length - 1], newProductId);
			value = "${" + newTnx +"_preconditions_dcname_and_javaclassname}";
		} else if (key.startsWith("TDP.") && key.endsWith(".behavior")) {		
			// Every occurrence of the product id, taken as plain text.
			value = value.replace(productId, newProductId);
		}
		return value;
	}

	
	/**
	 * Renames a key after processValue has run. Example: for "quote.root_command_class_name",
	 * "quote" is mapped and every occurrence of it in the key is replaced.
	 */
	private String processKey(String key, String newProductId) {
		
		if(key.endsWith(".root_command_class_name")){
			String[] keyElements = key.split("\\.");
			String newTnx = findTransactionMappingId(keyElements[0], newProductId);			
			key = key.replace(keyElements[0], newTnx);
			
		}
		else if(key.endsWith(".additional_url_parameters")){
			key = newProductId+ ".additional_url_parameters";
		}
		else if(key.endsWith("_resources_root" )){
			key = newProductId + "_resources_root"; 
		}
		else if(key.endsWith("_preconditions_dcname_and_javaclassname")){
			// Only the text before the first "_" is taken as the transaction id.
			String[] keyElements = key.split("_");
			String newTnx = findTransactionMappingId(keyElements[0], newProductId);				
			key = key.replace( keyElements[0],  newTnx);
		}
		else if(key.startsWith("TDP.")){
			// The key is rebuilt as TDP.<mapped id>, plus .behavior when present; other segments
			// after the second are not kept.
			String[] keyElements = key.split("\\.");
			String newTnx = findTransactionMappingId(keyElements[1], newProductId);
			String newKey = "TDP." + newTnx;
			if (key.endsWith(".behavior"))
			  newKey+=".behavior";
			key = newKey;
		} else if (isConnectProperty(key))  {
				String[] keyElements = key.split("\\.");			
				// Example: "auto.TRANSACTION_NAME" becomes "<newProductId>.TRANSACTION_NAME";
				// segments after the second are not kept.
				key = newProductId + "." + keyElements[1];
		}
			
		return key;
	}

	/**
	 * True when the key has a non-empty second dot segment listed in CONNECT_PROPERTIES. A bare
	 * "TRANSACTION_NAME" has one segment and gives false.
	 */
	private boolean isConnectProperty(String key) {
		String[] keyElements = key.split("\\.");	
		if (keyElements.length > 1 && keyElements[1].length() > 0 && CONNECT_PROPERTIES.contains(keyElements[1])) {
			return true;
		}
		return false;
	}

	
	
}
