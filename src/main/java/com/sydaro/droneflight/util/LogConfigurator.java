/*
 * Replaces the logback setup at runtime with one rolling file appender on the root logger. It
 * resets the shared context, then builds and starts an encoder, a filter, a size trigger and a
 * fixed-window rolling policy. Finally it starts the appender and attaches it to ROOT. The file
 * path is read from MainActivity.getLogFile() each time it is needed.
 */
package com.sydaro.droneflight.util;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.spi.FilterReply;

import com.sydaro.droneflight.MainActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper to configure file logging at runtime.
 */
public class LogConfigurator {

    private static final Logger LOG = LoggerFactory.getLogger(LogConfigurator.class);

    public void configureFileLogging() {

        // reset the default context (which may already have been initialized)
        // since we want to reconfigure it
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Reset detaches earlier appenders, so a repeated call leaves one file appender instead of
        // stacking them.
        lc.reset();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(lc);
        // Each line holds the time to milliseconds, the level padded to five characters, the
        // logger name shortened to about 36 characters, and the message.
        encoder.setPattern("%d{HH:mm:ss.SSS} %-5level %logger{36} - %msg%n");
        // Logback components must be started before the appender uses them.
        encoder.start();

        // setup rolling file appender
        RollingFileAppender<ILoggingEvent> appender = new RollingFileAppender<ILoggingEvent>();
        appender.setContext(lc);
        appender.setFile(MainActivity.getLogFile().getAbsolutePath());
        appender.setEncoder(encoder);
        // Drops events from any logger whose name starts with "org.eclipse." and accepts all
        // others.
        appender.addFilter(new Filter<ILoggingEvent>() {

            @Override
            public FilterReply decide(ILoggingEvent event) {

                return isEventAccepted(event);
            }

            public FilterReply isEventAccepted(final ILoggingEvent event) {

                if (event.getLoggerName().startsWith("org.eclipse.")) {
                    return FilterReply.DENY;
                }
                return FilterReply.ACCEPT;
            }
        });

        SizeBasedTriggeringPolicy<ILoggingEvent> triggerPolicy = new SizeBasedTriggeringPolicy<ILoggingEvent>();
        // Rollover happens once the active file grows past 1MB.
        triggerPolicy.setMaxFileSize("1MB");
        triggerPolicy.start();

        final FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
        // %i becomes the window index and the .zip suffix makes logback compress each rolled file;
        // with log file P, archives run from P1.zip to P7.zip and older ones are removed.
        rollingPolicy.setFileNamePattern(MainActivity.getLogFile().getAbsolutePath() + "%i" + ".zip");
        rollingPolicy.setContext(lc);
        // The policy takes the active file name from its parent, so the parent is set before
        // start.
        rollingPolicy.setParent(appender);
        rollingPolicy.setMaxIndex(7);
        rollingPolicy.setMinIndex(1);
        rollingPolicy.start();

        appender.setTriggeringPolicy(triggerPolicy);
        appender.setRollingPolicy(rollingPolicy);
        appender.start();

        // add the newly created appender to the root logger;
        // qualify Logger to disambiguate from org.slf4j.Logger
        ch.qos.logback.classic.Logger contextLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger("ROOT");

        contextLogger.addAppender(appender);
        LOG.debug("Logger configured. File is:" + MainActivity.getLogFile().getAbsolutePath());
    }
}
