/*
 * A Swing punch-clock window takes an employee number, either typed as digits or polled from a
 * card reader, and sends it through a CommandProcess to fetch that employee's report and record a
 * punch. A half-second Swing Timer polls the reader and, in manual mode, keeps focus on the input
 * field. The same timer counts down 60 ticks before restoring the default status, type and
 * report-mode buttons, and each change to those controls restarts the countdown through the shared
 * countDown field. processRequest reads the last punch, picks the next status and type from the
 * toggle buttons, sends the punch, then re-reads the report to verify it and passes the outcome to
 * Notification.Play. Labels come from the Translation/Bundle resource and are refreshed when the
 * locale combo box changes.
 */
package Presentation;

import BusinessLogic.CardReader;
import BusinessLogic.CommandProcess;
import BusinessLogic.CommandProcessIOException;
import BusinessLogic.Employee;
import BusinessLogic.LastPunch;
import BusinessLogic.PhpCommand;
import BusinessLogic.PhpReportParser;
import BusinessLogic.PunchStatus;
import BusinessLogic.PunchType;
import BusinessLogic.ReportParser;
import BusinessLogic.TimePeriod;

import DataAccess.ConfigurationFileNotFoundException;
import DataAccess.DataAccessIOException;

import Media.Notification;

import Translation.Translate;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Undecorated frame whose state lives in its Swing components plus three fields: uiLocaleReady,
 * the countdown pair resetEvery and countDown, and the CardReader. Every handler and the timer run
 * on the event dispatch thread, so they share these fields without locking.
 */
public class MainUI extends JFrame {

    /**
     * Creates new form MainUI
     */
    public MainUI() {
        // Must run first, because every later step reads or changes components that initComponents
        // creates.
        initComponents();
        addButtonsToGroups();
        reader = new CardReader();
        // Stays false if the configuration cannot be read, so a missing or unreadable
        // configuration falls back to manual entry.
        Boolean cardMode = false;
        try {
            cardMode = reader.isCardReaderMode();
        } catch (ConfigurationFileNotFoundException | DataAccessIOException ex) {
            LOG.log(Level.SEVERE, null, ex);
        }
        // The field's setup is chosen only here, once. The timer asks the reader for the mode
        // again on every tick. In card mode the field only displays numbers the timer writes into
        // it.
        if (cardMode) {
            uiUserInput.setEditable(false);
        } else { // manual mode                        
            setTextFilter();
        }
        // Fills the combo box before the timer starts, so the first tick finds the locale list
        // complete.
        populateUiLocale();
        uiProgressReset.setVisible(false);
        setTimer();
        // The frame is shown later by main, so this only sets the state it opens in.
        setState(JFrame.ICONIFIED); // start minimized
    }

    /**
     * ButtonGroup makes each row mutually exclusive, so getNextStatus and getNextType can test the
     * buttons one after another and find at most one selected.
     */
    private void addButtonsToGroups() {
        uiGroupStatus.add(uiStatusAuto);
        uiGroupStatus.add(uiStatusIn);
        uiGroupStatus.add(uiStatusOut);
        uiGroupType.add(uiTypeNormal);
        uiGroupType.add(uiTypeLunch);
        uiGroupType.add(uiTypeBreak);
    }

    /**
     * Applies to both typing and pasting, because both reach the document through insertString or
     * replace.
     */
    private void setTextFilter() {
        // only allow digits to be typed or pasted into the input field
        Document doc = new PlainDocument() {

            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                // Example: pasting "12-34 a" stores "1234"; a string with no digits inserts an
                // empty string, which changes nothing.
                String newstr = replaceAllNonDigits(str);
                super.insertString(offs, newstr, a);
            }

            @Override
            public void replace(int offs, int len, String str, AttributeSet attr) throws BadLocationException {
                // JTextComponent.setText goes through replace on an AbstractDocument, so
                // resetButtons' setText(null) arrives here with a null string.
                String newstr = replaceAllNonDigits(str);
                super.replace(offs, len, newstr, attr);
            }

            private String replaceAllNonDigits(String str) {
                String newstr = "";
                // A null string becomes empty, so replace only removes the old text, which is how
                // the field gets cleared.
                if (str != null) {
                    newstr = str.replaceAll("\\D", ""); // replace all non-numeric characters
                }
                return newstr;
            }
        };
        uiUserInput.setDocument(doc);
    }

    /**
     * Offers only English as used in the US and any locale whose country is Korea or Russia,
     * whatever its language, as the JVM lists them.
     */
    private void populateUiLocale() {
        for (Locale locale : Locale.getAvailableLocales()) {
            String country = locale.getCountry();
            if (("US".equals(country) && "en".equals(locale.getLanguage())) || "KR".equals(country) || "RU".equals(country)) {
                uiLocale.addItem(locale);
            }
        }
        // A non-editable JComboBox ignores an item that is not in its list, so if the default
        // locale is not among the added ones, the first added locale stays selected.
        uiLocale.setSelectedItem(Locale.getDefault());
        // Set last so the item events fired while adding items and selecting the default do not
        // reach uiLocaleItemStateChanged and change the JVM default locale during startup.
        uiLocaleReady = true;
    }

    /**
     * With a 500 ms delay and resetEvery of 60, the form resets after about 30 seconds without
     * interaction, and the progress bar shows the ticks left.
     */
    private void setTimer() {
        int delay = 500; // milliseconds
        uiProgressReset.setMaximum(resetEvery);
        ActionListener taskPerformer = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Read again on every tick; a configuration error counts as manual mode for that
                // tick only.
                Boolean cardMode = false;
                try {
                    cardMode = reader.isCardReaderMode();
                } catch (ConfigurationFileNotFoundException | DataAccessIOException ex) {
                    LOG.log(Level.SEVERE, null, ex);
                }
                if (cardMode) {
                    long employeeId;
                    try {
                        employeeId = reader.getEmployeeId();
                    } catch (ConfigurationFileNotFoundException | DataAccessIOException ex) {
                        LOG.log(Level.SEVERE, null, ex);
                        // Treated like "no card", so the request below is skipped.
                        employeeId = 0;
                    }
                    // Only a positive id starts a request. The number is written into the field
                    // after processRequest, which clears the field in punch mode, so the last card
                    // read stays visible.
                    if (employeeId > 0) {
                        String employeeIdString = Long.toString(employeeId);
                        processRequestWithExceptions(employeeIdString);
                        uiUserInput.setText(employeeIdString);
                    }
                } else { // manual mode                    
                    // Leaves focus alone while the user works in the input or locale controls;
                    // otherwise it pulls focus back so typed digits land in the input field.
                    if (!uiUserInput.hasFocus() && !uiLocale.hasFocus()) {
                        requestFocus();
                        uiUserInput.requestFocus();
                    }
                }
                // reset form using a countdown
                if (countDown == 0) {
                    // Assigned before resetButtons. The change events that resetButtons fires also
                    // set countDown to resetEvery, so the value is the same either way.
                    countDown = resetEvery;
                    resetButtons();
                    reader.resetLastResult();
                }
                // The decrement runs on every tick, including a reset tick, so the bar goes from
                // 59 down to 0 and a reset happens on the tick after it shows 0.
                countDown--;
                uiProgressReset.setValue(countDown);
            }
        };
        Timer mainLoop = new Timer(delay, taskPerformer);
        // The Swing Timer repeats by default and runs its listener on the event dispatch thread,
        // so the listener can touch components directly.
        mainLoop.setInitialDelay(0);
        mainLoop.start();
    }

    /**
     * Puts the form back to automatic status, a type suited to the time of day, report mode off
     * and an empty input field.
     */
    private void resetButtons() {
        uiStatusAuto.setSelected(true);
        TimePeriod timePeriod = new TimePeriod();
        try {
            // If the lunch-time check cannot read its configuration, neither type button is set
            // here, so the previous type selection stays.
            if (timePeriod.isLunchTime()) {
                uiTypeLunch.setSelected(true);
            } else {
                uiTypeNormal.setSelected(true);
            }
        } catch (ConfigurationFileNotFoundException | DataAccessIOException ex) {
            LOG.log(Level.SEVERE, null, ex);
        }
        // Fires uiReportModeStateChanged, which relabels the button as OFF.
        uiReportMode.setSelected(false);
        uiUserInput.setText(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        uiGroupStatus = new javax.swing.ButtonGroup();
        uiGroupType = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        uiLog = new javax.swing.JTextPane();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        uiStatusAuto = new javax.swing.JToggleButton();
        uiStatusIn = new javax.swing.JToggleButton();
        uiStatusOut = new javax.swing.JToggleButton();
        jLabel2 = new javax.swing.JLabel();
        uiTypeNormal = new javax.swing.JToggleButton();
        uiTypeLunch = new javax.swing.JToggleButton();
        uiTypeBreak = new javax.swing.JToggleButton();
        jLabel3 = new javax.swing.JLabel();
        uiReportMode = new javax.swing.JToggleButton();
        jLabel4 = new javax.swing.JLabel();
        uiUserInput = new javax.swing.JTextField();
        uiProgressReset = new javax.swing.JProgressBar();
        uiLocale = new javax.swing.JComboBox<Locale>();
        uiMinimize = new javax.swing.JButton();

        // Together with the undecorated frame, closing the window does nothing; the only window
        // control is the Minimize button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // The keys read here are the same ones refreshButtons passes to Translate.t, so a label
        // changed here must change there too.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("Translation/Bundle"); // NOI18N
        setTitle(bundle.getString("EMPLOYEE TRACKING INTERFACE")); // NOI18N
        setUndecorated(true);

        uiLog.setEditable(false);
        uiLog.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jScrollPane1.setViewportView(uiLog);

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
        );

        jLabel1.setText(bundle.getString("PUNCH STATUS:")); // NOI18N

        uiStatusAuto.setText(bundle.getString("AUTO")); // NOI18N
        uiStatusAuto.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                uiStatusAutoStateChanged(evt);
            }
        });

        uiStatusIn.setText(bundle.getString("IN")); // NOI18N
        uiStatusIn.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                uiStatusInStateChanged(evt);
            }
        });

        uiStatusOut.setText(bundle.getString("OUT")); // NOI18N
        uiStatusOut.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                uiStatusOutStateChanged(evt);
            }
        });

        jLabel2.setText(bundle.getString("PUNCH TYPE: ")); // NOI18N

        uiTypeNormal.setText(bundle.getString("NORMAL")); // NOI18N
        uiTypeNormal.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                uiTypeNormalStateChanged(evt);
            }
        });

        uiTypeLunch.setText(bundle.getString("LUNCH")); // NOI18N
        uiTypeLunch.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                uiTypeLunchStateChanged(evt);
            }
        });

        uiTypeBreak.setText(bundle.getString("BREAK")); // NOI18N
        uiTypeBreak.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                uiTypeBreakStateChanged(evt);
            }
        });

        jLabel3.setText(bundle.getString("REPORT MODE: ")); // NOI18N

        uiReportMode.setText(bundle.getString("OFF")); // NOI18N
        uiReportMode.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                uiReportModeStateChanged(evt);
            }
        });

        jLabel4.setText(bundle.getString("ENTER NUMBER: ")); // NOI18N

        uiUserInput.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                uiUserInputKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(uiUserInput, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 231, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(uiStatusAuto)
                        .add(18, 18, 18)
                        .add(uiStatusIn)
                        .add(18, 18, 18)
                        .add(uiStatusOut))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel3Layout.createSequentialGroup()
                                .add(jLabel3)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(uiReportMode, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel3Layout.createSequentialGroup()
                                .add(jLabel2)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(uiTypeNormal)))
                        .add(18, 18, 18)
                        .add(uiTypeLunch)
                        .add(18, 18, 18)
                        .add(uiTypeBreak)))
                .addContainerGap(106, Short.MAX_VALUE))
        );

        // Gives the four row labels one width, and the six status and type buttons one width, so
        // the rows line up.
        jPanel3Layout.linkSize(new java.awt.Component[] {jLabel1, jLabel2, jLabel3, jLabel4}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        jPanel3Layout.linkSize(new java.awt.Component[] {uiStatusAuto, uiStatusIn, uiStatusOut, uiTypeBreak, uiTypeLunch, uiTypeNormal}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(uiStatusAuto)
                    .add(uiStatusIn)
                    .add(uiStatusOut))
                .add(18, 18, 18)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(uiTypeNormal)
                    .add(uiTypeLunch)
                    .add(uiTypeBreak)
                    .add(jLabel2))
                .add(18, 18, 18)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(uiReportMode))
                .add(18, 18, 18)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(uiUserInput, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Registered after populateUiLocale's guard field exists but before items are added;
        // uiLocaleReady keeps the early events from acting.
        uiLocale.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                uiLocaleItemStateChanged(evt);
            }
        });

        uiMinimize.setText(bundle.getString("MINIMIZE")); // NOI18N
        uiMinimize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uiMinimizeActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(uiLocale, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(uiMinimize, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, uiProgressReset, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(uiMinimize)
                        .add(18, 18, 18)
                        .add(uiLocale, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(uiProgressReset, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void uiUserInputKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_uiUserInputKeyPressed
        // Any key, not only Enter, restarts the countdown.
        countDown = resetEvery; // reset time so that the button modes are not reset in the middle of a process
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            JTextField userInput = (JTextField) evt.getSource(); // get the source of the event
            // A match on digits requires at least one digit, so pressing Enter on an empty field
            // sends nothing.
            if (userInput != null && userInput.getText().matches("\\d+")) {
                // only process if there is text and the text is digits only                
                processRequestWithExceptions(userInput.getText());
            }
        }
    }//GEN-LAST:event_uiUserInputKeyPressed

    private void uiReportModeStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_uiReportModeStateChanged
        // ChangeEvents fire for any change of the button model, such as pressing or arming, not
        // only for selection, so touching the button also restarts the countdown.
        countDown = resetEvery;
        JToggleButton thisButton = (JToggleButton) evt.getSource();
        setToggleButton(thisButton);
    }//GEN-LAST:event_uiReportModeStateChanged

    /**
     * Sets the label from the button's current selection, so it can be called again after a locale
     * change to relabel the button in the new language.
     */
    private void setToggleButton(JToggleButton thisButton) {
        if (thisButton.isSelected()) {
            thisButton.setText(Translate.t("ON"));
        } else {
            thisButton.setText(Translate.t("OFF"));
        }
    }

    /**
     * The status and type buttons have nothing to do on a change except restart the countdown;
     * their selection is read later by getNextStatus and getNextType.
     */
    private void uiStatusAutoStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_uiStatusAutoStateChanged
        countDown = resetEvery;
    }//GEN-LAST:event_uiStatusAutoStateChanged

    private void uiStatusInStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_uiStatusInStateChanged
        countDown = resetEvery;
    }//GEN-LAST:event_uiStatusInStateChanged

    private void uiStatusOutStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_uiStatusOutStateChanged
        countDown = resetEvery;
    }//GEN-LAST:event_uiStatusOutStateChanged

    private void uiTypeNormalStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_uiTypeNormalStateChanged
        countDown = resetEvery;
    }//GEN-LAST:event_uiTypeNormalStateChanged

    private void uiTypeLunchStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_uiTypeLunchStateChanged
        countDown = resetEvery;
    }//GEN-LAST:event_uiTypeLunchStateChanged

    private void uiTypeBreakStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_uiTypeBreakStateChanged
        countDown = resetEvery;
    }//GEN-LAST:event_uiTypeBreakStateChanged

    /**
     * JComboBox fires a DESELECTED event for the old item and then a SELECTED event for the new
     * one. Both set the default locale here, so the new one ends up as the default and the labels
     * are refreshed twice.
     */
    private void uiLocaleItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_uiLocaleItemStateChanged
        if (uiLocaleReady) {
            Locale locale = (Locale) evt.getItem();
            Locale.setDefault(locale);
            // Cleared before refreshButtons so that its Translate.t lookups see the new default
            // locale.
            ResourceBundle.clearCache(); // reload translations for the new locale
            refreshButtons();
        }
    }//GEN-LAST:event_uiLocaleItemStateChanged

    private void uiMinimizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_uiMinimizeActionPerformed
        setState(JFrame.ICONIFIED);
    }//GEN-LAST:event_uiMinimizeActionPerformed

    /**
     * Relabels every translated widget using the same keys as initComponents. A new translated
     * label has to be added here to follow locale changes.
     */
    private void refreshButtons() {
        setTitle(Translate.t("EMPLOYEE TRACKING INTERFACE"));
        setToggleButton(uiReportMode);
        jLabel1.setText(Translate.t("PUNCH STATUS:"));
        uiStatusAuto.setText(Translate.t("AUTO"));
        uiStatusIn.setText(Translate.t("IN"));
        uiStatusOut.setText(Translate.t("OUT"));
        jLabel2.setText(Translate.t("PUNCH TYPE: "));
        uiTypeNormal.setText(Translate.t("NORMAL"));
        uiTypeLunch.setText(Translate.t("LUNCH"));
        uiTypeBreak.setText(Translate.t("BREAK"));
        jLabel3.setText(Translate.t("REPORT MODE: "));
        jLabel4.setText(Translate.t("ENTER NUMBER: "));
        uiMinimize.setText(Translate.t("MINIMIZE"));
    }

    /**
     * Turns the checked exceptions from processRequest into a logged error, a modal dialog and a
     * line in the on-screen log, so the timer and key handler need no try block.
     */
    private void processRequestWithExceptions(String employeeId) {
        try {
            processRequest(employeeId);
        } catch (ConfigurationFileNotFoundException | DataAccessIOException ex) {
            LOG.log(Level.SEVERE, null, ex);
            showError(ex.getMessage(), "Configuration failed");
        } catch (CommandProcessIOException ex) {
            LOG.log(Level.SEVERE, null, ex);
            showError(ex.getMessage(), "Error in Command Process");
        }
    }

    /**
     * employeeId must be a digit string, as both callers ensure. Report mode only shows a dialog;
     * otherwise a punch is sent and then verified with a second report request.
     */
    private void processRequest(String employeeId)
            throws ConfigurationFileNotFoundException, DataAccessIOException,
            CommandProcessIOException {
        CommandProcess currentCommand = new PhpCommand();
        String output = currentCommand.getReport(employeeId);
        // An empty or null first report stops here with a dialog and sends no punch, in either
        // mode.
        if (output != null && !output.isEmpty()) {
            if (uiReportMode.isSelected()) {
                // The same parser class serves as a ReportParser here and as a LastPunch in
                // processLastPunch.
                ReportParser reportParser = new PhpReportParser(output);
                ReportDialog.main(reportParser.getHeader(), reportParser.getColumnNames(), reportParser.getData());
            } else {
                // Stays "Error" unless the verification below succeeds, so an ambiguous state, a
                // failed check or an empty second report all pass "Error" to Notification.Play.
                String action = "Error";
                LastPunch reportParser = processLastPunch(output);
                PunchStatus newStatus = getNextStatus(reportParser.getLastPunchStatus(), reportParser.getLastPunchTimeMilliseconds());
                switch (newStatus) {
                    case IN_OMITTED_OUT:
                        appendLine(Translate.t("IT LOOKS LIKE YOU FORGOT TO PUNCH OUT LAST TIME? ")
                                + Translate.t("STATUS SET TO PUNCH IN."));
                        break;
                    case AMBIGUOUS:
                        appendLine(Translate.t("CANNOT DO PUNCH IN AUTO MODE"));
                        break;
                    default:
                        break;
                }
                // AMBIGUOUS skips the punch entirely; IN_OMITTED_OUT only adds a warning and then
                // punches with that status.
                if (newStatus != PunchStatus.AMBIGUOUS) {
                    PunchType newType = getNextType(employeeId);
                    output = currentCommand.doPunch(employeeId, newType, newStatus);
                    // display to the user
                    if (output != null && !output.isEmpty()) {
                        appendLine(Translate.flexible(output));
                    } else {
                        appendLine(Translate.t("PUNCH WAS SENT, BUT NO RESPONSE WAS RECEIVED"));
                    }
                    // check to make sure that it went through
                    output = currentCommand.getReport(employeeId);
                    if (output != null && !output.isEmpty()) {
                        reportParser = processLastPunch(output);
                        if (reportParser.verifyLastPunch(newType, newStatus)) {
                            appendLine(Translate.t("PUNCH") + " " + newStatus.getTranslatedText() + " " + Translate.t("OK"));
                            // The enum constant's name, not its translated text, selects the
                            // notification.
                            action = newStatus.toString();
                        } else {
                            appendLine(Translate.t("FAILED!"));
                        }
                    } else {
                        appendLine(Translate.t("PUNCH WAS SENT, BUT NOW REPORT FUNCTION RETURNED NO DATA!"));
                    }
                }
                // Reached after every punch attempt but not in report mode or when the first
                // report is empty.
                Notification.Play(action);
                // add line for next user
                appendLine("");
                // reset number on screen
                uiUserInput.setText("");
            }
        } else {
            JOptionPane.showMessageDialog(null, Translate.t("NO DATA WAS RETURNED"));
        }
    }

    /**
     * Writes the report header and a summary of the last punch to the log, and returns the parser
     * for later status checks. Because it runs before and after a punch, each punch logs the
     * header twice.
     */
    private LastPunch processLastPunch(String output) {
        LastPunch reportParser = new PhpReportParser(output);
        appendLine(Translate.flexible(reportParser.getHeader().toUpperCase()));
        PunchStatus lastStatus = reportParser.getLastPunchStatus();
        switch (lastStatus) {
            case AMBIGUOUS:
                appendLine(Translate.t("ERROR: PUNCHES ARE TOO CLOSE TOGETHER!"));
                break;
            case NO_PUNCH:
                appendLine(Translate.t("NO PUNCHES FOUND"));
                break;
            default:
                appendLine(Translate.t("LAST PUNCH: ")
                        + reportParser.getLastPunchStatus().getTranslatedText()
                        + " - " + reportParser.getLastPunchType().getTranslatedText()
                        + " " + getHourMinuteFromMilliseconds(reportParser.getLastPunchTimeMilliseconds()));
        }
        return reportParser;
    }

    private String getHourMinuteFromMilliseconds(long lastPunchTimeMilliseconds) {
        DateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // The pattern uses 24-hour time in the JVM's default time zone; the fixed English locale
        // keeps the digits independent of the chosen UI locale. Example: a punch at 1:05 pm local
        // time shows as 13:05.
        return hhmm.format(lastPunchTimeMilliseconds);
    }

    /**
     * An explicit In or Out button wins. Only with Auto selected are the last status and its time
     * used to choose the status.
     */
    private PunchStatus getNextStatus(PunchStatus lastStatus, long lastPunchTime) {
        PunchStatus newStatus;
        if (uiStatusIn.isSelected()) {
            newStatus = PunchStatus.IN;
        } else if (uiStatusOut.isSelected()) {
            newStatus = PunchStatus.OUT;
        } else { // auto mode
            newStatus = PunchStatus.getNextStatus(lastStatus, lastPunchTime);
        }
        return newStatus;
    }

    /**
     * employeeId must be digits, of any length, as the input field and the card reader give it. It
     * is parsed only when lunch is selected.
     */
    private PunchType getNextType(String employeeId) throws ConfigurationFileNotFoundException, DataAccessIOException {
        PunchType newType;
        if (uiTypeLunch.isSelected()) {
            // Parsed as BigInteger so that a long digit string from the field does not overflow.
            BigInteger employeePunchInteger = new BigInteger(employeeId);
            Employee employee = new Employee(employeePunchInteger);
            // A half-day worker's lunch punch is sent as NORMAL, and the log says so.
            if (employee.isHalfDayWorker()) {
                appendLine(Translate.t("HALF DAY WORKER - ")
                        + Translate.t("PUNCH WILL BE SET TO NORMAL INSTEAD OF LUNCH"));
                newType = PunchType.NORMAL;
            } else {
                newType = PunchType.LUNCH;
            }
        } else if (uiTypeBreak.isSelected()) {
            newType = PunchType.BREAK;
        } else {
            newType = PunchType.NORMAL;
        }
        return newType;
    }

    /**
     * The dialog is modal, so the message reaches the on-screen log only after the user dismisses
     * it.
     */
    private void showError(String message, String title) {
        JOptionPane.showMessageDialog(null,
                message,
                title,
                JOptionPane.ERROR_MESSAGE);
        appendLine(message);
    }

    private void appendLine(String message) {
        // Rebuilds the whole text each time, so the log keeps every line for as long as the window
        // lives.
        uiLog.setText(uiLog.getText() + message + "\n");
    }

    /**
     * Guards uiLocaleItemStateChanged; it becomes true only at the end of populateUiLocale.
     */
    private boolean uiLocaleReady = false;
    /**
     * Number of timer ticks between form resets; at 500 ms per tick this is about 30 seconds.
     */
    private final int resetEvery = 60; // timer ticks
    /**
     * Ticks left until the next form reset. Every user handler sets it back to resetEvery, and the
     * timer lowers it by one each tick.
     */
    private int countDown = 0;

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the frame on the event dispatch thread, where every handler and the
        // timer also run.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainUI().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.ButtonGroup uiGroupStatus;
    private javax.swing.ButtonGroup uiGroupType;
    private javax.swing.JComboBox<Locale> uiLocale;
    private javax.swing.JTextPane uiLog;
    private javax.swing.JButton uiMinimize;
    private javax.swing.JProgressBar uiProgressReset;
    private javax.swing.JToggleButton uiReportMode;
    private javax.swing.JToggleButton uiStatusAuto;
    private javax.swing.JToggleButton uiStatusIn;
    private javax.swing.JToggleButton uiStatusOut;
    private javax.swing.JToggleButton uiTypeBreak;
    private javax.swing.JToggleButton uiTypeLunch;
    private javax.swing.JToggleButton uiTypeNormal;
    private javax.swing.JTextField uiUserInput;
    // End of variables declaration//GEN-END:variables
    private CardReader reader;
    /**
     * Every handler that catches an exception logs it here at SEVERE with no message of its own.
     */
    private static final Logger LOG = Logger.getLogger(MainUI.class.getName());
}
