#!/usr/bin/env bash
# Starts one of the programs with what it needs from stubs/ (build first: mvn -B -DskipTests package):
#   stubs/run.sh vdoc.gui.VisualDOC [project]
#   stubs/run.sh vdoc.vscript.VisualScript
#   stubs/run.sh vdoc.qa.VdocQA <report> <workdir> <baseline dir>
#   stubs/run.sh vdoc.dialogs.license.LicenseRequestDialog
# The native stand-in libraries come from target/native, the engine stand-ins from stubs/bin, and
# VHOME, VCWD, VTMP and VINSTALL are folders under target/run (VRUN overrides that place; VBUILD
# names another build folder than target).
root=$(cd "$(dirname "$0")/.." && pwd)
build=${VBUILD:-$root/target}
run=${VRUN:-$build/run}
mkdir -p "$run/home" "$run/cwd" "$run/tmp" "$run/install"
for os in Linux_x64 Linux_ix86; do
  mkdir -p "$run/install/$os"
  [ -e "$run/install/$os/python" ] || ln -s "$root/stubs/python" "$run/install/$os/python"
done
export PATH="$root/stubs/bin:$PATH"
cd "$run/cwd" || exit 1
exec java -Djava.library.path="$build/native" \
  -DVHOME="$run/home" -DVCWD="$run/cwd" -DVTMP="$run/tmp" -DVINSTALL="$run/install" \
  -cp "$build/classes:$(cat "$build/classpath.txt")" "$@"
