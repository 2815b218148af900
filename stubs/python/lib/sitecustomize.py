# Part of the stand-in for the Python 2 interpreter that exported scripts run (stubs/python/bin/
# python runs Jython). Jython's os.system returns the program's exit code; CPython on POSIX
# returns the wait status (exit code * 256), which the generated scripts divide by 256
# (vscript/util/CreatePython.java: "nRet = os.system( strRunCmd ) / 256").
import os


def _system(command):
    """system(command) -> exit_status

    Execute the command (a string) in a subshell."""
    # imported here: subprocess imports os (Jython's own os.system does the same)
    from subprocess import _os_system
    code = _os_system(command)
    if 0 <= code < 256:
        return code << 8
    return code

os.system = _system
