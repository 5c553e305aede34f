package org.elmelin.framework.timetask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for java.util.Timer tasks. It gives subclasses one shared logger, registered under
 * AbstractTimerTask's name, and a helper that formats a time offset from now.
 */
public abstract class AbstractTimerTask extends TimerTask {
    protected static final Logger logger = LoggerFactory.getLogger(AbstractTimerTask.class);

    protected String getTimeNow(long timeMillis) {
        // Example: with timeMillis 60000, the result is the moment one minute from now, printed as
        // yyyy-MM-dd HH:mm:ss.S.
        Date afterDate = new Date(new Date().getTime() + timeMillis);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        return dateFormat.format(afterDate);
    }
}
