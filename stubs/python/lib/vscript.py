# Stand-in for the `vscript` Python module that the scripts exported by the script editor
# import (vscript/util/CreatePython.java writes the calls). Python 2, run by Jython through
# stubs/python/bin/python. Written from the generated calls:
#   (DRY_RUN, VERBOSE, STATUS, INPUT_FILE, OUTPUT_FILE) = cmdLineArgs( INPUT_FILE, OUTPUT_FILE )
#   (BACKUP, TASKID, POINTID) = cmdLineArgs2()
#   verboseInfo( VERBOSE, format, args... )
#   aLineAr = readFileIntoArray( file )          lines without their line ends
#   writeArrayIntoFile( file, aLineAr )
#   (bFound, bExec) = findExeInPath( name )
#   (line, column) = findForwardInFile / findBackwardsInFile( text, caseSensitive, matchWord,
#                                                            line, column, occurrence, aLineAr )
#   value = extractFixed( line, column, length )  /  extractFree( line, field, separators )
#   line = modifyFixedMax( line, column, length, value [, isInteger] )
#   line = modifyFreeMax( line, field, value, maxWidth, separators [, isInteger] )
#   numbers = convertLinesIntoNumbers( lines )  /  lines = convertNumbersIntoLines( numbers )
# Lines and columns count from 1, as the script editor shows them. A search position is the
# caret after the find: just past the match searching forwards, at its start searching
# backwards, so a relative search goes on from there.

import os
import sys

# the editor's whole-word separators (textcomponents/VdocJTextArea.WORD_SEPARATORS)
WORD_SEPARATORS = " \t\n\r\f.,:-()[]{}<>/|\\'\""


def _fail(msg):
    sys.stdout.flush()
    sys.stderr.write("ERROR: %s\n" % msg)
    sys.exit(1)


def _usage():
    print "USAGE: python <script name> [options]"
    print "Where [options] is any combination of:"
    print "  -v               - Turn on verbose mode"
    print "  -z               - Do a try run only"
    print "  -s <status>      - 0 on the first call from the optimizer, > 0 on later calls"
    print "  -i <input file>  - Specify a script input file"
    print "  -o <output file> - Specify a script output file"
    print "  -b -t <task> -p <point> - Back up the script's files for that task and design point"


def _options(argv):
    """Reads the command line: one-letter flags and flags with a value."""
    flags = {}
    i = 0
    while i < len(argv):
        a = argv[i]
        if a in ("-s", "-i", "-o", "-t", "-p"):
            if i + 1 >= len(argv):
                _usage()
                _fail("option %s needs a value" % a)
            flags[a] = argv[i + 1]
            i = i + 2
            continue
        if a in ("-v", "-z", "-b"):
            flags[a] = 1
        elif a in ("-h", "-help", "--help"):
            _usage()
            sys.exit(0)
        else:
            _usage()
            _fail("unknown option %s" % a)
        i = i + 1
    return flags


def _int(flags, key, default):
    if not flags.has_key(key):
        return default
    try:
        return int(flags[key])
    except ValueError:
        _fail("option %s needs a whole number, not %s" % (key, flags[key]))


def cmdLineArgs(inputFile, outputFile):
    flags = _options(sys.argv[1:])
    return (flags.get("-z", 0), flags.get("-v", 0), _int(flags, "-s", 0),
            flags.get("-i", inputFile), flags.get("-o", outputFile))


def cmdLineArgs2():
    flags = _options(sys.argv[1:])
    return (flags.get("-b", 0), _int(flags, "-t", 0), _int(flags, "-p", 0))


def verboseInfo(verbose, fmt, *args):
    if verbose:
        if args:
            sys.stdout.write(fmt % args)
        else:
            sys.stdout.write(fmt)
        sys.stdout.flush()


def readFileIntoArray(fileName):
    try:
        f = open(fileName, "r")
        try:
            text = f.read()
        finally:
            f.close()
    except IOError, e:
        _fail("could not read %s: %s" % (fileName, e))
    lines = text.splitlines()
    return lines


def writeArrayIntoFile(fileName, lines):
    try:
        f = open(fileName, "w")
        try:
            for line in lines:
                f.write("%s\n" % line)
        finally:
            f.close()
    except IOError, e:
        _fail("could not write %s: %s" % (fileName, e))


def findExeInPath(name):
    """(found, executable) for a program path, or for a bare name on the PATH."""
    if os.sep in name or (os.altsep and os.altsep in name):
        candidates = [name]
    else:
        candidates = [os.path.join(d, name) for d in os.environ.get("PATH", "").split(os.pathsep) if d]
    found = 0
    for c in candidates:
        if os.path.isfile(c):
            found = 1
            if os.access(c, os.X_OK):
                return (1, 1)
    return (found, 0)


def _wordAt(text, start, end):
    before = start == 0 or text[start - 1] in WORD_SEPARATORS
    after = end >= len(text) or text[end] in WORD_SEPARATORS
    return before and after


def _start(line, column, lines):
    if line > len(lines):
        line = len(lines)
        column = sys.maxint
    if line < 1:
        line = 1
        column = 1
    if column < 1:
        column = 1
    return (line, column)


def _find(text, caseSensitive, matchWord, line, column, occurrence, lines, forwards):
    if not text:
        _fail("an empty search string is not allowed")
    key = text
    if not caseSensitive:
        key = text.lower()
    (line, column) = _start(line, column, lines)
    # forwards the lines up to the last one, backwards down to the first one
    if forwards:
        (step, stop, direction) = (1, len(lines) + 1, "forwards")
    else:
        (step, stop, direction) = (-1, 0, "backwards")
    for n in range(max(occurrence, 1)):
        found = 0
        li = line
        while li != stop and not found:
            hay = lines[li - 1]
            if not caseSensitive:
                hay = hay.lower()
            if forwards:
                pos = 0
                if li == line:
                    pos = min(column - 1, len(hay))
                found = _nextIn(hay, key, matchWord, pos)
            else:
                end = len(hay)
                if li == line:
                    end = min(column - 1, len(hay))
                found = _previousIn(hay, key, matchWord, end)
            if found:
                line = li
                column = found
            li = li + step
        if not found:
            _fail("\"%s\" not found searching %s (occurrence %d)" % (text, direction, n + 1))
    return (line, column)


def _nextIn(hay, key, matchWord, pos):
    """The column just past the first match from pos on, 0 when there is none."""
    while 1:
        idx = hay.find(key, pos)
        if idx < 0:
            return 0
        if not matchWord or _wordAt(hay, idx, idx + len(key)):
            return idx + len(key) + 1
        pos = idx + len(key)


def _previousIn(hay, key, matchWord, end):
    """The column of the start of the last match before end, 0 when there is none."""
    while end >= len(key):
        idx = hay.rfind(key, 0, end)
        if idx < 0:
            return 0
        if not matchWord or _wordAt(hay, idx, idx + len(key)):
            return idx + 1
        end = idx + len(key) - 1
    return 0


def findForwardInFile(text, caseSensitive, matchWord, line, column, occurrence, lines):
    return _find(text, caseSensitive, matchWord, line, column, occurrence, lines, 1)


def findBackwardsInFile(text, caseSensitive, matchWord, line, column, occurrence, lines):
    return _find(text, caseSensitive, matchWord, line, column, occurrence, lines, 0)


def _value(text):
    """A number when the text reads as one (Fortran D exponents too), else the text."""
    t = text.strip()
    try:
        return float(t.replace("D", "E").replace("d", "e"))
    except ValueError:
        return t


def _separators(seps):
    """The generated code escapes every separator that is not a letter or digit with a
    backslash (CreateSource.fixSeparatorString); Python keeps those backslashes."""
    out = []
    i = 0
    while i < len(seps):
        c = seps[i]
        if c == "\\" and i + 1 < len(seps) and not seps[i + 1].isalnum():
            c = seps[i + 1]
            i = i + 1
        if c not in out:
            out.append(c)
        i = i + 1
    return "".join(out)


def _fields(line, seps):
    """(start, end) of each field: runs of characters that are not separators."""
    spans = []
    start = -1
    for i in range(len(line)):
        if line[i] in seps:
            if start >= 0:
                spans.append((start, i))
                start = -1
        elif start < 0:
            start = i
    if start >= 0:
        spans.append((start, len(line)))
    return spans


def _field(line, field, seps):
    spans = _fields(line, _separators(seps))
    if field < 1 or field > len(spans):
        _fail("field %d not found in line \"%s\" (%d fields)" % (field, line, len(spans)))
    return spans[field - 1]


def extractFixed(line, column, length):
    if column < 1 or column > len(line):
        _fail("column %d is beyond the end of line \"%s\"" % (column, line))
    return _value(line[column - 1:column - 1 + length])


def extractFree(line, field, separators):
    (start, end) = _field(line, field, separators)
    return _value(line[start:end])


def _formatMax(value, width, isInteger):
    """The value with as many digits as fit in width characters."""
    if isInteger:
        return "%d" % int(round(float(value)))
    v = float(value)
    shortest = None
    for p in range(16, -1, -1):
        for s in ("%.*g" % (p, v), "%.*E" % (p, v)):
            if "E" in s or "e" in s:
                (m, x) = s.upper().split("E")
                s = "%sE%d" % (m, int(x))
            if len(s) <= width:
                return s
            if shortest is None or len(s) < len(shortest):
                shortest = s
    sys.stderr.write("WARNING: %s does not fit in %d columns\n" % (shortest, width))
    return shortest


def modifyFixedMax(line, column, length, value, isInteger=0):
    text = _formatMax(value, length, isInteger).rjust(length)
    start = column - 1
    if len(line) < start:
        line = line.ljust(start)
    return line[:start] + text + line[start + length:]


def modifyFreeMax(line, field, value, maxWidth, separators, isInteger=0):
    (start, end) = _field(line, field, separators)
    return line[:start] + _formatMax(value, maxWidth, isInteger) + line[end:]


def convertLinesIntoNumbers(lines):
    numbers = []
    for line in lines:
        if line.strip():
            v = _value(line)
            if not isinstance(v, float):
                _fail("\"%s\" is not a number" % line)
            numbers.append(v)
    return numbers


def convertNumbersIntoLines(numbers):
    lines = []
    for v in numbers:
        try:
            lines.append("%24.16e" % float(v))
        except ValueError:
            lines.append(str(v))
    return lines
