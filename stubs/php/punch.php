<?php
// Stand-in for the outside time-keeping back end, run by php-cli: records a punch at the time now.
// Usage: php punch.php EMPLOYEE_ID IN|OUT NORMAL|LUNCH|BREAK
// Appends "id<TAB>unix time<TAB>status<TAB>type" to punches.txt and prints a confirmation.
[, $employee, $status, $type] = $argv + [null, '', '', ''];
if (!ctype_digit($employee) || !in_array($status, ['IN', 'OUT'], true)
        || !in_array($type, ['NORMAL', 'LUNCH', 'BREAK'], true)) {
    fwrite(STDERR, "usage: php punch.php EMPLOYEE_ID IN|OUT NORMAL|LUNCH|BREAK\n");
    exit(2);
}
file_put_contents(__DIR__ . '/punches.txt', "$employee\t" . time() . "\t$status\t$type\n", FILE_APPEND | LOCK_EX);
echo "Punch $status ($type) recorded for employee $employee";
