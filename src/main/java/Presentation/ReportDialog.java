package Presentation;

import Translation.Translate;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Modal dialog that shows a report: its header above a table of its rows, and a button that
 * closes it.
 */
public class ReportDialog extends JDialog {

    public ReportDialog(String header, String[] columnNames, String[][] data) {
        setModal(true);
        setTitle(header);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JTable table = new JTable(data, columnNames);
        table.setEnabled(false); // read only
        JButton close = new JButton(Translate.t("CLOSE"));
        close.addActionListener(evt -> dispose());
        add(new JLabel(header), BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(close, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Shows the report and returns when the dialog is closed.
     */
    public static void main(String header, String[] columnNames, String[][] data) {
        new ReportDialog(header, columnNames, data).setVisible(true);
    }
}
