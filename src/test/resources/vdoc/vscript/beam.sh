#!/bin/sh
# small analysis: reads width and height from beam.in, writes area and inertia to beam.out
w=$(awk '$1=="width"{print $2}' beam.in)
h=$(awk '$1=="height"{print $2}' beam.in)
awk -v w="$w" -v h="$h" 'BEGIN{printf "Beam results\narea     %.6f\ninertia  %.6f\n", w*h, w*h*h*h/12}' > beam.out
