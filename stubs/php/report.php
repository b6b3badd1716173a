<?php
// Stand-in for the outside time-keeping back end, run by php-cli: prints an employee's report.
// Usage: php report.php EMPLOYEE_ID
// Prints a header line, the column names, then one tab-separated line per punch of the employee
// found in punches.txt, oldest first.
$employee = $argv[1] ?? '';
if (!ctype_digit($employee)) {
    fwrite(STDERR, "usage: php report.php EMPLOYEE_ID\n");
    exit(2);
}
echo "Punch report for employee $employee\n";
echo "Time\tStatus\tType\n";
$file = __DIR__ . '/punches.txt';
if (is_file($file)) {
    foreach (file($file, FILE_IGNORE_NEW_LINES | FILE_SKIP_EMPTY_LINES) as $line) {
        [$id, $time, $status, $type] = explode("\t", $line);
        if ($id === $employee) {
            echo date('d-M-Y H:i:s O', (int) $time) . "\t$status\t$type\n";
        }
    }
}
