#!/usr/bin/env bash
# Builds the native stand-in libraries (filled by the native stand-in work).
exit 0
