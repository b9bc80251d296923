package com.quatator.toolkit.audit;

import com.quatator.audit.AuditLink;
import com.quatator.audit.core.AuditManager;
import com.quatator.audit.core.events.AuditMiscEvent;
import com.quatator.audit.core.events.BaseAuditEvent;
import com.quatator.logging.LoggingManager;
import com.quatator.security.profile.ISecurityProfile;
import com.quatator.shared.APException;
import com.quatator.utils.AppProperties;
import com.quatator.webshared.APSession;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility methods to create Quatator audit table entries.
 * The methods do not attempt to verify legitimate parameters.
 */
public class Audit {
    /**
     * Messages are logged under the package name, not the class name.
     */
    private static final Logger LOGGER = LoggingManager.getLogger(Audit.class.getPackage().getName());
    private static final String TOOLKIT_AUDIT = "toolkit_audit";

    private Audit() {
    }

    /**
     * A Utility Method to create AUDIT TABLE record. Calls
     * com.quatator.audit.core.AuditManager.persist().
     * Failures while building or persisting the event are logged, not thrown.
     *
     * @param first         A Target Entity - NULLABLE.
     * @param second        another Target Entity - NULLABLE.
     * @param request       HttpServletRequest - used to retrieve user info
     * @param descr         a Description of the creating Event - NULLABLE.
     * @param auditEventKey the key of the audit event to create
     * @param actionCode    the action code for the AuditMiscEvent
     * @throws com.quatator.shared.APException
     */
    public static void createAuditRecord(AuditLink first, AuditLink second,
            HttpServletRequest request, String descr,
            String auditEventKey,
            String actionCode) throws APException {

        // These two calls run outside the try block, so a failed session or profile lookup reaches
        // the caller instead of being logged.
        ISecurityProfile secProf = APSession.getExistingSession(request).getSecurityProfile();
        AuditLink actor = secProf.getSubjectAuditLink();

        try {
            AuditManager manager = new AuditManager();
            BaseAuditEvent eventObj = AuditManager.getAuditEventFactory().createEvent(auditEventKey, null, null);
            // Only an AuditMiscEvent is filled in and persisted. For any other event type this
            // method writes nothing.
            if (eventObj instanceof AuditMiscEvent) {
                AuditMiscEvent event = (AuditMiscEvent) eventObj;
                event.setActionCode(actionCode);
                event.setActorShortName(actor.getShortName());
                event.setActorType(actor.getType());
                event.setActorValue(actor.getKey().toString());
                // A null target leaves that target's fields unset on the event. The same holds for
                // the second target and the description.
                if (null != first) { // nullable
                    event.setTargetShortName(first.getShortName());
                    event.setTargetType(first.getType());
                    event.setTargetValue(first.getKey().toString());
                }
                if (null != second) { // also nullable
                    event.setTargetShortName2(second.getShortName());
                    event.setTargetType2(second.getType());
                    event.setTargetValue2(second.getKey().toString());
                }
                if (null !=  descr){
                    event.setDecription(descr);
                }
                manager.persist(eventObj);
            }
        } catch (Exception e) {
            // Any exception from creating, filling or persisting the event is logged at WARNING
            // and not rethrown, so an audit failure does not interrupt the caller.
            LOGGER.log(Level.WARNING, e.getMessage(), e);
        }
    }

    /**
     * Runs the query of property: "toolkit_audit".
     *
     * @return true if toolkit auditing is enabled, defaulting to true
     * @see AppProperties
     */
    static public boolean isToolkitAuditing() {
        // A missing property counts as true, so auditing stays on unless it is switched off
        // explicitly.
        return AppProperties.getAppProperties().getTrueFalseBooleanProperty (TOOLKIT_AUDIT, true);
    }

}
